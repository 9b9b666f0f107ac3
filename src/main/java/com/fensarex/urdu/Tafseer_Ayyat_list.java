/*
 * Shows one chapter's numbered list of hadith entries, marks each row as bookmarked or not, and
 * opens the reader for the tapped row. In onResume, progress dialog 1 appears and a worker thread
 * posts message 1 to the handler. The handler then builds the list on the main thread through
 * papulateList and NumberofHadith, and dismisses the dialog. Chapter, bookmark and setting values
 * are read from and written to static fields of Tafseer_MyApp and Tafseer_Surah_List. A two-item
 * custom menu, toggled by the menu key, opens settings or bookmarks. Its visibility and any open
 * bookmark dialog are saved and restored with the instance state.
 */
package com.fensarex.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbeNor.utils.ArabicUtilities;
import com.fensarex.urdu.zx.Hadith_Books_English_View.Costummenu;
import com.fensarex.urdu.zx.Hadith_Books_English_View.custummenuitem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Tafseer_Ayyat_list extends AppCompatActivity implements MenuItem.OnMenuItemClickListener,
        Costummenu.OnMenuItemSelectedListener {

    /**
     * Filled by loadData with labels such as "1." followed by the reshaped word, one per section
     * between separators; the adapter shows TOPICS_NAMES_ARRAY instead.
     */
    String[] sessionListItems;
    private boolean menuWasShowing = false;
    boolean dilogWasShowing = false;
    /**
     * Id of the dialog to show again after a restore: onSaveInstanceState sets 4 for the
     * delete-bookmark dialog and 2 for the all-bookmarks dialog. Being static, it keeps its value
     * across activity instances.
     */
    public static int DialogNo = 5;
    ListView topiclist;
    Typeface font;
    String titleName = "Unable to load title!";
    BufferedReader br = null;
    ArrayAdapter<String> adapter = null;
    /**
     * Number of separator lines found by the last loadData run; loadData resets it to 0 before
     * counting.
     */
    int separatorCount = 0;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one handled: build the list, then drop managed dialog 1 and
            // dismiss the progress dialog that onCreateDialog created.
            if (msg.what == 1) {
                papulateList();
                removeDialog(1);
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
        }
    };
    ProgressDialog pDialog;
    AlertDialog deleteBookmarkDilog;
    AlertDialog allBookmarkDilog;
    private Costummenu mMenu;
    public static final int MENU_ITEM_1 = 1;
    public static final int MENU_ITEM_2 = 2;
    String[] arrBookmarks;
    String bookmarkInfo[];
    Context context;
    /**
     * Screen size in pixels from the default display, read once in onCreate. The text-size ladders
     * in NumberofHadith and getView test both orders, so portrait and landscape pick the same
     * size.
     */
    int height, width;
    String[] TOPICS_NAMES_ARRAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tafseer_surah_index);
        mMenu = new Costummenu(Tafseer_Ayyat_list.this, this, getLayoutInflater());
        mMenu.setHideOnSelect(true);
        mMenu.setItemsPerLineInPortraitOrientation(5);
        mMenu.setItemsPerLineInLandscapeOrientation(8);
        // The separator count is read only when Tafseer_MyApp.loadDataFromNet is set; the visible
        // list is built later, in onResume.
        if (Tafseer_MyApp.loadDataFromNet) {
            loadData();
        }
        loadMenuItems();
        // Loaded here and again in NumberofHadith; getView applies it to every row label.
        font = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
        context = Tafseer_Ayyat_list.this;
        Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
        Tafseer_MyApp.bookmarkflag = true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        try {
            switch (id) {

                // Only id 1, the indeterminate progress dialog shown in onResume, is built here;
                // pDialog keeps a reference so the handler can dismiss it.
                case 1:
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(true);
                    pDialog.setCancelable(true);
                    return pDialog;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPause() {
        // Cycles Tafseer_Surah_List.CUR_AIR through 1..MAXAIR once per pause. A value of MAXAIR
        // or more wraps back to 1.
        if (Tafseer_Surah_List.CUR_AIR >= Tafseer_Surah_List.MAXAIR) {
            Log.d("CUR_AIR", "true");
            Tafseer_Surah_List.CUR_AIR = 1;
        } else
            Tafseer_Surah_List.CUR_AIR++;

        if (mMenu.isShowing()) {
            mMenu.hide();
        }
        super.onPause();
        // Cleared after hiding, so the next onResume does not reopen the menu unless a restored
        // state sets the flag again.
        menuWasShowing = false;
    }

    @Override
    protected void onDestroy() {
        if (mMenu.isShowing()) {
            mMenu.hide();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // The menu key toggles the custom menu and is consumed. Back only hides a showing menu and
        // is still passed to super, so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            doMenu();
            return true;

        }

        if (keyCode == KeyEvent.KEYCODE_BACK && mMenu.isShowing()) {
            mMenu.hide();
        }

        return super.onKeyDown(keyCode, ev);
    }

    @Override
    public void onResume() {

        super.onResume();
        Tafseer_MyApp.checkbookmarks = false;
        // The progress dialog appears before the list is rebuilt. The thread only posts message 1,
        // so the list is built on the main thread by the handler, once per resume.
        showDialog(1);
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
        // Reopens the custom menu when it was showing at the time state was saved and later
        // restored.
        if (menuWasShowing)
            doMenu();
        // timeOutFlag false keeps the screen on while this list is visible; true clears the flag
        // so the screen may time out.
        if (!Tafseer_MyApp.timeOutFlag) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Sets the heading from Tafseer_MyApp.Sahih_Bukhari[whichChapter] and fills TOPICS_NAMES_ARRAY
     * with the same reshaped word, one entry per hadith. The count is read at index whichChapter +
     * 1, so chapter 0 uses the count stored at index 1.
     */
    public void NumberofHadith() {
        TextView textView = (TextView) findViewById(R.id.textView1);
        font = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
        textView.setText((Tafseer_MyApp.Sahih_Bukhari[Tafseer_MyApp.whichChapter]).trim());
        TOPICS_NAMES_ARRAY = new String[Tafseer_MyApp.numberOfHadithInChapter_Bukhari[Tafseer_MyApp.whichChapter + 1]];
        for (int i = 0; i < Tafseer_MyApp.numberOfHadithInChapter_Bukhari[Tafseer_MyApp.whichChapter + 1]; i++) {
        	TOPICS_NAMES_ARRAY[i] = (ArabicUtilities.reshape(" \u0627\u0644\u062d\u062f\u064a\u062b ")).trim();
        }

        // The first matching rule wins, and each size is tested in both orientations. Example: 720
        // x 1280 fails the 750/1200 checks, then passes width >= 600 and height >= 1024, giving
        // size 20. A screen below 240 x 320 keeps the layout's size.
        if (width >= 750 && height >= 1200) {
            textView.setTextSize(25);
        } else if (height >= 750 && width >= 1200) {
            textView.setTextSize(25);
        } else if (width >= 600 && height >= 1024) {
            textView.setTextSize(20);
        } else if (height >= 600 && width >= 1024) {
            textView.setTextSize(20);
        } else if (width >= 480 && height >= 800) {
            textView.setTextSize(15);
        } else if (height >= 480 && width >= 800) {
            textView.setTextSize(15);
        } else if (width >= 240 && height >= 400) {
            textView.setTextSize(13);
        } else if (height >= 240 && width >= 400) {
            textView.setTextSize(13);
        } else if (width >= 240 && height >= 320) {
            textView.setTextSize(12);
        } else if (height >= 240 && width >= 320) {
            textView.setTextSize(12);
        }
        int myColor = Color.parseColor("#FFF6B1");
        textView.setTextColor(myColor);
    }

    /**
     * Must run after NumberofHadith has filled TOPICS_NAMES_ARRAY. Each call creates a new adapter
     * that replaces the previous one and attaches the click listener again.
     */
    private void papulateList() {
        NumberofHadith();
        topiclist = (ListView) findViewById(R.id.TopicsListsurahmain);
        adapter = new CustomListAdapter(this, R.layout.tafseer_listitem, TOPICS_NAMES_ARRAY);
        topiclist.setAdapter(adapter);
        topiclist.setScrollingCacheEnabled(false);
        topiclist.setOnItemClickListener(listItemClick);
    }

    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Rows whose text equals "NO Results", ignoring case, open nothing. Otherwise the
            // zero-based row position becomes whichHadith and the reading page resets to 0 before
            // displaydata starts.
            if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("NO Results")) {
                if (adapter != null) {
                    Tafseer_MyApp.whichHadith = position;
                }
                Tafseer_MyApp.previousReadingPageNumber = 0;
                Intent i = new Intent(Tafseer_Ayyat_list.this, displaydata.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    };


    /**
     * Counts "#####" lines in the chapter file and stores the count in
     * Tafseer_MyApp.Total_section. It makes separatorCount - 1 labels, "1.", "2.", and so on, each
     * followed by the reshaped word. Five separators give four labels.
     */
    public void loadData() {
        try {

            // The chapter file is the external storage root, then
            // /Hadith/Urdu/sahih_bukhari_urdu/, then the chapter's name from
            // CHAPTER_NAMES_ARRAY_BOK, then ".bok".
            File sdCardRoot = Environment.getExternalStorageDirectory();
            File chapterFile = new File(sdCardRoot + "/Hadith/Urdu/sahih_bukhari_urdu/" + Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter] + ".bok");
            if (chapterFile.exists()) {
                // The title shows the one-based chapter number, so whichChapter 0 appears as
                // Chapter 1.
                titleName = "Sahih Bukhari Chapter " + (Tafseer_MyApp.whichChapter + 1);
                setTitle(titleName);
                br = new BufferedReader(new FileReader(chapterFile));
                separatorCount = 0;
                // count the "#####" section separators
                String line;
                while ((line = br.readLine()) != null) {
                    // Spaces are stripped before the comparison, so "# # # # #" also counts as a
                    // separator.
                    if ((line.replace(" ", "").replace("\n", "")).equalsIgnoreCase("#####")) {
                        separatorCount++;
                    }
                }
                br.close();
                Tafseer_MyApp.Total_section = separatorCount;
            } else {
                // A missing file returns early, leaving sessionListItems and Total_section
                // unchanged.
                Toast.makeText(getApplicationContext(), "No Data Fond in SDcard", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e) {
            // On a read error, execution falls through and the labels are built from the
            // separators counted before the failure.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no separator there is no label.
        String listItems[] = new String[Math.max(separatorCount - 1, 0)];
        for (int i = 0; i < separatorCount - 1; i++) {
            listItems[i] = (i + 1) + "." + ArabicUtilities.reshape("حدیث");
        }
        this.sessionListItems = listItems;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.tafseer_surah_index);
        papulateList();
        DialogNo = savedInstanceState.getInt("DialogNo");
        dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
        menuWasShowing = savedInstanceState.getBoolean("menuWasShowing");

        // Dialogs 2 to 4 are dropped first. The saved dialog is shown again only when its id is
        // not 2, so the all-bookmarks dialog is not reopened.
        if (dilogWasShowing) {
            for (int i = 2; i < 5; i++) {
                removeDialog(i);
            }
            if (DialogNo != 2) {
                showDialog(DialogNo);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Records which bookmark dialog is open and dismisses it. If both are open, the
        // all-bookmarks check runs last, so DialogNo ends as 2.
        dilogWasShowing = false;
        if (deleteBookmarkDilog != null && deleteBookmarkDilog.isShowing()) {
            deleteBookmarkDilog.dismiss();
            DialogNo = 4;
            dilogWasShowing = true;
        }
        if (allBookmarkDilog != null && allBookmarkDilog.isShowing()) {
            allBookmarkDilog.dismiss();
            DialogNo = 2;
            dilogWasShowing = true;
        }
        // Managed dialogs 2 to 4 are removed so the system does not restore them by itself;
        // onRestoreInstanceState decides what to show again.
        for (int i = 2; i < 5; i++) {
            removeDialog(i);
        }

        // Hides a showing menu and remembers it, so onResume can reopen it after the restore.
        if (mMenu.isShowing()) {
            mMenu.hide();
            menuWasShowing = true;
        } else
            menuWasShowing = false;
        savedInstanceState.putBoolean("menuWasShowing", menuWasShowing);
        savedInstanceState.putInt("DialogNo", DialogNo);
        savedInstanceState.putBoolean("dilogWasShowing", dilogWasShowing);
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Converts the decimal digits of i, one by one, into Arabic-Indic digit characters. Any other
     * character, such as the minus sign of a negative value, is dropped. Example: 205 gives the
     * Arabic-Indic digits two, zero, five.
     */
    public String ArabicNumber(int i) {
        char c[] = Integer.toString(i).toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c1 : c) {
            if (c1 == '0') {
                sb.append("٠");
            } else if (c1 == '1') {
                sb.append("١");
            } else if (c1 == '2') {
                sb.append("٢");
            } else if (c1 == '3') {
                sb.append("٣");
            } else if (c1 == '4') {
                sb.append("٤");
            } else if (c1 == '5') {
                sb.append("٥");
            } else if (c1 == '6') {
                sb.append("٦");
            } else if (c1 == '7') {
                sb.append("٧");
            } else if (c1 == '8') {
                sb.append("٨");
            } else if (c1 == '9') {
                sb.append("٩");
            }
        }
        return sb.toString();
    }

    // -------------------------------------------------------------------------
    // / Costum menu
    // -------------------------------------------------------------------------

    private void loadMenuItems() {
        // Builds two entries, Settings with id MENU_ITEM_1 and Book Marks with id MENU_ITEM_2;
        // MenuItemSelectedEvent switches on these ids.
        ArrayList<custummenuitem> menuitems = new ArrayList<custummenuitem>();

        custummenuitem custumsettingsitem = new custummenuitem();
        custumsettingsitem.setCaption("Settings");
        custumsettingsitem.setImageResourceId(R.drawable.settingiconmenu);
        custumsettingsitem.setId(MENU_ITEM_1);
        menuitems.add(custumsettingsitem);

        custummenuitem custumbookmarkitem = new custummenuitem();
        custumbookmarkitem.setCaption("Book Marks");
        custumbookmarkitem.setImageResourceId(R.drawable.bookmarkforcustummenu);
        custumbookmarkitem.setId(MENU_ITEM_2);
        menuitems.add(custumbookmarkitem);

        // Items are set only while the menu is hidden. If setMenuItems throws, the exception
        // message appears in an alert and onCreate continues.
        if (!mMenu.isShowing()) {
            try{
            mMenu.setMenuItems(menuitems);}
            catch (Exception e)
            {
            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
                 builder.setTitle("Egads!");
                 builder.setMessage(e.getMessage());
               builder.show();	
            }
        }

    }

    /**
     * Toggles the custom menu, showing it anchored to the html_linearsurah view.
     */
    private void doMenu() {
        if (mMenu.isShowing()) {
            mMenu.hide();
        } else {
            View v = findViewById(R.id.html_linearsurah);
            mMenu.show(v);
        }
    }

    @Override
    public void MenuItemSelectedEvent(custummenuitem selection) {
        Intent intent;
        switch (selection.getId()) {
            case MENU_ITEM_1:
                Intent settings = new Intent(getApplicationContext(), Tafseer_Settings.class);
                startActivity(settings);
                break;
            case MENU_ITEM_2:
                // With no bookmarks, the bookmark list is not opened and
                // Tafseer_Surah_List.NoneBookMark is called with the context saved in onCreate.
                if (Tafseer_MyApp.bookmarkList.isEmpty()) {
                    Tafseer_Surah_List.NoneBookMark(context);
                    break;
                } else {
                    intent = new Intent(this, BookMarks_List.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    // -------------------------------------------------------------------------
    // / End - Costum menu
    // -------------------------------------------------------------------------

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Always returns false, so standard menu item clicks are not handled here.
        return false;
    }

    /**
     * Adapter over the names array; each row shows the name in the Arabic font, a three-digit row
     * number and an icon for bookmark status.
     */
    class CustomListAdapter extends ArrayAdapter<String> implements Filterable {
        String[] arrayOfList;

        CustomListAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            arrayOfList = objects;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @SuppressLint({"ViewHolder", "SetTextI18n", "RtlHardcoded"})
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.tafseer_listitem, parent, false);
            TextView label = row.findViewById(R.id.ListItemText);
            TextView labelNumber = row.findViewById(R.id.ListItemNumber);
            ImageView icon = row.findViewById(R.id.ListItemImg);
            int i = position + 1;
            // Row numbers are one-based and padded to three digits: position 6 shows "007", 41
            // shows "042", and 99 or higher shows the plain number.
            if (i < 10) {
                labelNumber.setText("00" + i);
            } else if (i < 100) {
                labelNumber.setText("0" + i);
            } else {
                labelNumber.setText(i + "");
            }

            // Same ladder as NumberofHadith, except the top step needs 800 instead of 750, and the
            // number text stays at 20 at the largest size.
            if (width >= 800 && height >= 1200) {
                label.setTextSize(25);
                labelNumber.setTextSize(20);
            } else if (height >= 800 && width >= 1200) {
                label.setTextSize(25);
                labelNumber.setTextSize(20);
            } else if (width >= 600 && height >= 1024) {
                label.setTextSize(20);
                labelNumber.setTextSize(20);
            } else if (height >= 600 && width >= 1024) {
                label.setTextSize(20);
                labelNumber.setTextSize(20);
            } else if (width >= 480 && height >= 800) {
                label.setTextSize(15);
                labelNumber.setTextSize(15);
            } else if (height >= 480 && width >= 800) {
                label.setTextSize(15);
                labelNumber.setTextSize(15);
            } else if (width >= 240 && height >= 400) {
                label.setTextSize(13);
                labelNumber.setTextSize(13);
            } else if (height >= 240 && width >= 400) {
                label.setTextSize(13);
                labelNumber.setTextSize(13);
            } else if (width >= 240 && height >= 320) {
                label.setTextSize(12);
                labelNumber.setTextSize(12);
            } else if (height >= 240 && width >= 320) {
                label.setTextSize(12);
                labelNumber.setTextSize(12);
            }
            int myColor = Color.parseColor("#7B3E14");
            label.setTextColor(myColor);
            labelNumber.setTextColor(myColor);
            label.setText(arrayOfList[position]);
            label.setGravity(Gravity.RIGHT);
            label.setTypeface(font);

            if (bookMarked(position)) {
                icon.setImageResource(R.drawable.bookmarkedicon);
            } else {
                icon.setImageResource(R.drawable.bookopenicon);
            }
            return (row);
        }

        /**
         * Each bookmark is a colon-separated string whose fields 0, 1 and 2 must equal
         * whichTafseer, whichChapter + 1 and position + 1. Example: "3:2:5" marks row index 4 when
         * whichTafseer is 3 and whichChapter is 1. The whole list is scanned for every row, and
         * the outer arrBookmarks and bookmarkInfo fields are overwritten each time.
         */
        private boolean bookMarked(int position) {
            arrBookmarks = Tafseer_MyApp.bookmarkList.toArray(new String[0]);
            for (String str : arrBookmarks) {
                bookmarkInfo = str.split(":");
                if (Integer.parseInt(bookmarkInfo[2]) == (position + 1) && Integer.parseInt(bookmarkInfo[1]) == Tafseer_MyApp.whichChapter + 1 && Integer.parseInt(bookmarkInfo[0]) == Tafseer_MyApp.whichTafseer) {
                    return true;
                }
            }
            return false;
        }
    }

}
