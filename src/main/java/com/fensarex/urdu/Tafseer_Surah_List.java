/*
 * An Android screen that lists the chapter titles in Tafseer_MyApp.Sahih_Bukhari, opens
 * Tafseer_Ayyat_list for a tapped chapter, and fetches missing chapter ".bok" files from
 * Tafseer_MyApp.serverUrl into an external-storage folder first. onResume posts a message from a
 * worker thread to handler, which builds the adapter on the main thread through PopulateList. A
 * tap on any row but the first checks the chapter file with isDataExist; a missing file opens
 * DownloadChapters. That dialog starts either one download or a chain in which downloadResponse
 * starts each next missing chapter. The screen also runs a custom menu (About, bookmarks), loads
 * bookmarks from a private file into the shared bookmarkList, and keeps menu and dialog state
 * through the instance-state bundle.
 */
package com.fensarex.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbeNor.utils.ArabicUtilities;
import com.zalbeNor.utils.DownloadCallback;
import com.zalbeNor.utils.SyncedDownloader;
import com.fensarex.urdu.zx.Hadith_Books_English_View.Costummenu;
import com.fensarex.urdu.zx.Hadith_Books_English_View.custummenuitem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class Tafseer_Surah_List extends AppCompatActivity implements DownloadCallback ,MenuItem.OnMenuItemClickListener,
        Costummenu.OnMenuItemSelectedListener{
    // constants for menu item id's
    public static final int MENU_ITEM_1 = 1;
    public static final int MENU_ITEM_2 = 2;

    WindowManager windowManager;

    /**
     * Arabic font loaded from assets in onCreate and applied to every row title by
     * CustomListAdapter, so onCreate must run before any row is drawn.
     */
    Typeface font;
    ListView topiclist ;
    /**
     * Display size in pixels, read once in onCreate; the title and every list row pick their text
     * sizes from these two values.
     */
    int height, width;
    Context context;
    public static final int MAXAIR = 6;

    /**
     * Static counter stepped once per onPause, cycling 1 to MAXAIR: 4 becomes 5, then 6, then
     * wraps to 1.
     */
    public static int CUR_AIR = 4;
    Display display;
    /**
     * Tells onResume to reopen the custom menu; set from the saved bundle and cleared in onPause.
     */
    private boolean menuWasShowing = false;

    @SuppressLint("SdCardPath")
    private String rootPath=Environment.getExternalStorageDirectory()+"/Hadith/Urdu/sahih_bukhari_urdu/";
    /**
     * True while an all-chapters chain runs; downloadResponse reads it to decide whether to start
     * the next file or to open the chapter.
     */
    boolean isAllchpaterDwn=false;
    /**
     * Index into listchpaterDownload of the chapter being fetched in the chain, starting at 0.
     */
    int dwnLoadChapter;
    ProgressDialog pDialog;
    /**
     * Set to 2 when the download dialog is built; saved in the bundle so onRestoreInstanceState
     * can rebuild that dialog.
     */
    int DilogeNo=0;

    /**
     * Created by PopulateList; CheckTotalDownloadChapters reads its count, so a download-all
     * request needs the list populated first.
     */
    ArrayAdapter<String> adp = null;

    /**
     * Static flag, true after onPause and false again in onResume.
     */
    public static boolean activityActivFlag = false;
	/**
	 * Static list of chapter indices that have no file yet, filled by CheckTotalDownloadChapters
	 * and walked by the download chain.
	 */
	public static List<Integer> listchpaterDownload = new ArrayList<Integer>();
    /**
     * Title of the last tapped chapter, shown as the download dialog title.
     */
    public static String downlodetitle= "";
    /**
     * Choice in the download dialog: 0 for this chapter, 1 for all chapters. It changes only when
     * the user taps a choice.
     */
    public static int selectOption=0;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Remove the progress bar from the view.
            super.handleMessage(msg);
            // Only message 1 is handled: it rebuilds the list, then removes managed dialog 12 and
            // closes pDialog if one was set.
            if (msg.what == 1) {
                PopulateList();
                removeDialog(12);
			if (pDialog != null) {
               pDialog.dismiss();
			}
            }
        }
    };
    Boolean dilogWasShowing = false;

  
    /**
     * Reads the screen-timeout preference, builds the custom menu, loads bookmarks, then styles
     * the title to the screen size.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        windowManager = getWindowManager();

        setContentView(R.layout.tafseer_surah_index);

        // Mode 0 is MODE_PRIVATE; when the key is absent the timeout flag defaults to true, which
        // onResume treats as letting the screen turn off.
        SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", 0);
        Tafseer_MyApp.timeOutFlag = settings.getBoolean("EnableScrTimeOut", true);

        // The menu must exist before loadMenuItems, which calls mMenu.isShowing.
        mMenu = new Costummenu(this, this, getLayoutInflater());
        mMenu.setHideOnSelect(true);

        mMenu.setItemsPerLineInPortraitOrientation(5);
        mMenu.setItemsPerLineInLandscapeOrientation(8);

        loadMenuItems();

        Tafseer_MyApp.bookmarkList.clear();
        ReadBookmarks();
        // Kept so the menu callback can pass this activity to NoneBookMark.
        context = this;
        Tafseer_MyApp.bookmarkflag = true ;
        topiclist = (ListView) findViewById(R.id.TopicsListsurahmain);
        TextView titletxt = (TextView) findViewById(R.id.textView1);
        font = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
        titletxt.setTextColor(Color.parseColor("#FFF6B1"));
        titletxt.setText((ArabicUtilities.reshape("صحیح مسلم ").replace("\n", "")));

        // getHeight and getWidth return pixel sizes for the current orientation, which is why each
        // threshold below is tested both ways round.
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();

        // The first matching branch wins. For example, 720 x 1280 fails both 750/1200 tests, then
        // matches width >= 600 and height >= 1024, giving size 20. Screens below 240 x 320 keep
        // the layout's default size.
        if ((width >= 750) && (height >= 1200)) {
            titletxt.setTextSize(25);
        } else if ((height >= 750) && (width >= 1200)) {
            titletxt.setTextSize(25);
        } else if ((width >= 600) && (height >= 1024)) {
            titletxt.setTextSize(20);
        } else if ((height >= 600) && (width >= 1024)) {
            titletxt.setTextSize(20);
        } else if ((width >= 480) && (height >= 800)) {
            titletxt.setTextSize(15);
        } else if ((height >= 480) && (width >= 800)) {
            titletxt.setTextSize(15);
        } else if ((width >= 240) && (height >= 400)) {
            titletxt.setTextSize(13);
        } else if ((height >= 240) && (width >= 400)) {
            titletxt.setTextSize(13);
        } else if ((width >= 240) && (height >= 320)) {
            titletxt.setTextSize(12);
        } else if ((height >= 240) && (width >= 320)) {
            titletxt.setTextSize(12);
        }
    }

    /**
     * Runs on every onResume through handler: it creates a fresh adapter and re-attaches the click
     * listener each time.
     */
    public void PopulateList() {
        adp = new CustomListAdapter(this, R.layout.tafseer_listitem,
                Tafseer_MyApp.Sahih_Bukhari);
        topiclist.setAdapter(adp);

		topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // For an ArrayAdapter the row id equals the position; it is stored in the shared
                // whichChapter, which isDataExist and MakeDownloadChapterLink read.
                Tafseer_MyApp.whichChapter = (int) id;
                downlodetitle = Tafseer_MyApp.Sahih_Bukhari[Tafseer_MyApp.whichChapter];
                // Position 0 needs no chapter file; every later position needs its .bok file.
                // Tapping position 3 sets the flag to true and runs the file check.
                Tafseer_MyApp.loadDataFromNet = Tafseer_MyApp.whichChapter > 0;
                // When the file is missing, isDataExist has already opened the download dialog, so
                // the tap stops here; downloadResponse opens the chapter after a completed
                // download.
                if (Tafseer_MyApp.loadDataFromNet && !isDataExist()) return;
                // The spinner is closed by a worker thread after 1500 ms, while the next activity
                // starts right away below rather than after the delay.
                final ProgressDialog pd = ProgressDialog.show(Tafseer_Surah_List.this, "",
                        "Loading...", true);
                Thread thd = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                        pd.dismiss();
                    }
                });
                thd.start();

				Intent myint = new Intent(Tafseer_Surah_List.this,
                        Tafseer_Ayyat_list.class);
				startActivity(myint);
			}
		});
    }



    /**
     * Closes the custom menu before pausing and steps the shared CUR_AIR counter.
     */
    @Override
    protected void onPause() {
        if (mMenu.isShowing()) {
            mMenu.hide();
        }

        // Uses >= rather than ==, so a value pushed past MAXAIR elsewhere still wraps back to 1.
        if (CUR_AIR >= MAXAIR) {
            CUR_AIR = 1;
        } else {
            CUR_AIR++;
        }

        super.onPause();

        menuWasShowing = false;
        activityActivFlag=true;
    }

    @Override
    protected void onDestroy() {
        if (mMenu.isShowing()) {
            mMenu.hide();

        }

        super.onDestroy();
    }

    /**
     * Applies the keep-screen-on flag from the preference: a false timeOutFlag keeps the screen
     * on, true clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Tafseer_MyApp.checkbookmarks = false;
        activityActivFlag = false;
        if (Tafseer_MyApp.timeOutFlag == false)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The worker thread only sends message 1; the list is built when handler runs it on the
        // main thread.
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
        if (menuWasShowing)
            doMenu();
    }

    /**
     * Shows CustomDialogClass at full width instead of calling super, so Back does not close the
     * screen directly.
     */
    public void onBackPressed() {
        CustomDialogClass cdd = new CustomDialogClass(Tafseer_Surah_List.this);
        cdd.show();
        cdd.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The hardware menu key toggles the custom menu and consumes the event; all other keys go to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            doMenu();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads each line of the private file bookmarks.vm as one entry of bookmarkList. A missing
     * file throws FileNotFoundException, which is caught, leaving the list empty.
     */
    void ReadBookmarks() {

        try {
            String st;
            Tafseer_MyApp.bookmarkList.clear();
            FileInputStream fin = openFileInput("bookmarks.vm");
            InputStreamReader inpstr = null;

            // The UTF-8 reader is created only on API 19 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                inpstr = new InputStreamReader(fin, StandardCharsets.UTF_8);

            BufferedReader bfr = new BufferedReader(inpstr);

            while ((st = bfr.readLine()) != null) {

                Tafseer_MyApp.bookmarkList.add(st);
            }
            System.gc();
            fin.close();
            bfr.close();
            inpstr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * MODE_PRIVATE replaces the whole file, writing one bookmark per line with the platform line
     * separator, so ReadBookmarks gets back the same entries.
     */
    void WriteBookmarks() {
        String separator = System.getProperty("line.separator");
        try {

            OutputStream fos = openFileOutput("bookmarks.vm", Context.MODE_PRIVATE);
            OutputStreamWriter ow = new OutputStreamWriter(fos);

            for (int i = 0; i < Tafseer_MyApp.bookmarkList.size(); i++) {
                ow.write(Tafseer_MyApp.bookmarkList.get(i) + separator);
            }

            ow.flush();
            ow.close();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static, so the caller supplies the context; MenuItemSelectedEvent passes this activity.
     */
    public static void NoneBookMark(Context context) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Bookmarks");
        alertDialog.setMessage("No Bookmarks made yet.Press Bookmark Icon to bookmark it.");
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = alertDialog.show();
        alert.show();
    }
    /**
     * Maps each decimal digit to the Arabic-Indic digits U+0660 to U+0669, for example 25 to
     * U+0662 U+0665. Characters that are not digits, such as a minus sign, match no branch and are
     * dropped, so -7 gives only U+0667.
     */
    public String ArabicNumber(int Number) {
        char[] arabicChars = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667','\u0668', '\u0669'};
        String intString = Integer.toString(Number);
        char[] numarray = intString.toCharArray();
        StringBuilder StringNumber = new StringBuilder();
        for (char anInput : numarray) {
            if (anInput == '0')
                StringNumber.append(arabicChars[0]);
            else if (anInput == '1')
                StringNumber.append(arabicChars[1]);
            else if (anInput == '2')
                StringNumber.append(arabicChars[2]);
            else if (anInput == '3')
                StringNumber.append(arabicChars[3]);
            else if (anInput == '4')
                StringNumber.append(arabicChars[4]);
            else if (anInput == '5')
                StringNumber.append(arabicChars[5]);
            else if (anInput == '6')
                StringNumber.append(arabicChars[6]);
            else if (anInput == '7')
                StringNumber.append(arabicChars[7]);
            else if (anInput == '8')
                StringNumber.append(arabicChars[8]);
            else if (anInput == '9')
                StringNumber.append(arabicChars[9]);
        }

        return StringNumber.toString();
    }
    private custummenuitem MenuItemR;
    private Costummenu mMenu;

    /**
     * Builds the two menu entries; the list is applied only while the menu is hidden, and a
     * failure is shown in an alert with the exception message.
     */
    private void loadMenuItems() {
        ArrayList<custummenuitem> am = new ArrayList<>();
        MenuItemR = new custummenuitem();
        MenuItemR.setCaption("About Us");
        MenuItemR.setImageResourceId(R.drawable.aboutforcustummenu);
        MenuItemR.setId(MENU_ITEM_1);
        am.add(MenuItemR);

        MenuItemR = new custummenuitem();
        MenuItemR.setCaption("Book Marks");
        MenuItemR.setImageResourceId(R.drawable.bookmarkforcustummenu);
        MenuItemR.setId(MENU_ITEM_2);

        am.add(MenuItemR);

        if (!mMenu.isShowing()) {
            try {
                mMenu.setMenuItems(am);
            } catch (Exception e) {
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setTitle("Egads!");
                ad.setMessage(e.getMessage());
                ad.show();
            }
        }

    }

    /**
     * Toggles the custom menu, anchored on the html_linearsurah view.
     */
    private void doMenu() {
        if (mMenu.isShowing()) {
            mMenu.hide();
        } else {
            mMenu.show(findViewById(R.id.html_linearsurah));
        }

    }

    /**
     * Returning false leaves standard MenuItem clicks unhandled here; the custom menu reports
     * through MenuItemSelectedEvent.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    /**
     * Reopens the saved managed dialog; for number 2 it also rebuilds the download dialog through
     * DownloadChapters.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
        menuWasShowing = savedInstanceState.getBoolean("menuWasShowing", false);
        DilogeNo = savedInstanceState.getInt("DilogeNo");
        if(dilogWasShowing) {
            removeDialog(DilogeNo);
            showDialog(DilogeNo);
        }
        if (dilogWasShowing && DilogeNo==2) {
            DownloadChapters();
        }
    }

    /**
     * dilogWasShowing is derived only from DilogeNo being 2, whether or not that dialog is still
     * on screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dilogWasShowing = (DilogeNo==2);
        // The menu is hidden before state is saved, and the flag records that it was open so it
        // can be restored.
        if (mMenu.isShowing()) {
            mMenu.hide();
            menuWasShowing = true;
        } else
            menuWasShowing = false;
        outState.putBoolean("menuWasShowing",menuWasShowing);

        outState.putBoolean("dilogWasShowing", dilogWasShowing);
        outState.putInt("DilogeNo", DilogeNo);
    }

    /**
     * Routes custom menu taps by id: About opens AboutActivity, bookmarks opens BookMarks_List or
     * an alert when bookmarkList is empty.
     */
    @Override
    public void MenuItemSelectedEvent(custummenuitem selection) {

        switch (selection.getId()) {
            case MENU_ITEM_1:
                Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(i);

                break;
            case MENU_ITEM_2:
                if (Tafseer_MyApp.bookmarkList.isEmpty()) {
                    // message box
                    Tafseer_Surah_List.NoneBookMark(context);
                } else {
                    Intent myint = new Intent(this,
                            BookMarks_List.class);
                    startActivity(myint);
                }
                break;


        }

    }

    /**
     * Inflates a new row for each call without reusing convertView, numbers it from 1, and shows
     * the part of the title after its first dot.
     */
    class CustomListAdapter extends ArrayAdapter<String> {
        CustomListAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @SuppressLint({"ViewHolder", "SetTextI18n", "RtlHardcoded"})
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.tafseer_listitem, parent, false);
            // Row ids are offset by 1000, so row 0 gets id 1000.
            row.setId(position + 1000);

            TextView txtTitle;
            TextView txtTitle2;
            txtTitle = row.findViewById(R.id.ListItemText);
            txtTitle2 = row.findViewById(R.id.ListItemNumber);

            // Pads to three digits: position 4 shows "005", position 41 shows "042", position 149
            // shows "150".
            if (position + 1 < 10)
                txtTitle2.setText("00" + (position + 1));
            else if (position + 1 < 100)
                txtTitle2.setText("0" + (position + 1));
            else
                txtTitle2.setText(""+(position + 1));
            if ((width >= 750) && (height >= 1200)) {
                txtTitle.setTextSize(25);
                txtTitle2.setTextSize(20);
            } else if ((height >= 750) && (width >= 1200)) {
                txtTitle.setTextSize(25);
                txtTitle2.setTextSize(20);
            } else if ((width >= 600) && (height >= 1024)) {
                txtTitle.setTextSize(20);
                txtTitle2.setTextSize(20);
            } else if ((height >= 600) && (width >= 1024)) {
                txtTitle.setTextSize(20);
                txtTitle2.setTextSize(20);
            } else if ((width >= 480) && (height >= 800)) {
                txtTitle.setTextSize(15);
                txtTitle2.setTextSize(15);
            } else if ((height >= 480) && (width >= 800)) {
                txtTitle.setTextSize(15);
                txtTitle2.setTextSize(15);
            } else if ((width >= 240) && (height >= 400)) {
                txtTitle.setTextSize(13);
                txtTitle2.setTextSize(13);
            } else if ((height >= 240) && (width >= 400)) {
                txtTitle.setTextSize(13);
                txtTitle2.setTextSize(13);
            } else if ((width >= 240) && (height >= 320)) {
                txtTitle.setTextSize(12);
                txtTitle2.setTextSize(12);
            } else if ((height >= 240) && (width >= 320)) {
                txtTitle.setTextSize(12);
                txtTitle2.setTextSize(12);
            }
            ImageView imageView = (ImageView) row.findViewById(R.id.ListItemImg);
            txtTitle.setTextColor(Color.parseColor("#7B3E14"));
            txtTitle2.setTextColor(Color.parseColor("#7B3E14"));

            // Each entry must contain a dot: "12. Title" splits into "12" and " Title", and
            // element 1 is shown. An entry with no dot throws ArrayIndexOutOfBoundsException.
            txtTitle.setText(Tafseer_MyApp.Sahih_Bukhari[position].trim().split("\\.")[1]);
            txtTitle.setGravity(Gravity.RIGHT);
            txtTitle.setTypeface(font);
            if(position == 0){
                imageView.setImageResource(R.drawable.bookclosemarkedicon);
            } else {
                // Later rows look for their .bok file in the same folder as rootPath, using
                // CHAPTER_NAMES_ARRAY_BOK at the same position.
                File extStore = Environment.getExternalStorageDirectory();
                Tafseer_MyApp.loadDataFromNet = true;
                if (!new File(extStore+"/Hadith/Urdu/sahih_bukhari_urdu/"+
                        Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[position]+".bok").exists()) {
                    imageView.setImageResource(R.drawable.bookclosemarkedicon);
                }

                else
                {
                    imageView.setImageResource(R.drawable.bookclosemarkedicon);
                }
            }
            return row;
        }
    }
    /**
     * Returns true when the chosen chapter's file exists; otherwise it opens the download dialog
     * and returns false. An exception, such as whichChapter outside CHAPTER_NAMES_ARRAY_BOK,
     * returns false with no dialog.
     */
    public boolean isDataExist(){
        try {
            if (new File(rootPath+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter]+".bok").exists()) {
                return true;
            }
            else{
                DownloadChapters();
                return false;
            }
        }
        catch(Exception e){
            return false;
        }
    }
    /**
     * Offers one chapter or all chapters; "Server 1" starts the choice and "Not Now" just closes
     * the dialog.
     */
    private void DownloadChapters() {
        try {
            final CharSequence[] items = {"Download this chapter", "Download All Chapters"};
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tafseer_Surah_List.this);
            alertDialog.setTitle(downlodetitle);
            // Marks the dialog as number 2 so onSaveInstanceState records it for recreation.
            DilogeNo = 2;
            alertDialog.setIcon(R.drawable.bookcloseicon);
            alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int select) {
                    selectOption = select;
                }
            });
            alertDialog.setPositiveButton("Server 1", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Option 0 fetches whichChapter. Option 1 gathers every missing index and
                    // starts the chain at index 0; if none are missing, nothing starts.
                    if (selectOption == 0) {
                        isAllchpaterDwn = false;
                         MakeDownloadChapterLink();
                    } else if (selectOption == 1) {
                        listchpaterDownload.clear();
                        CheckTotalDownloadChapters();
                        if (listchpaterDownload.size() > 0) {
                            isAllchpaterDwn = true;
                            dwnLoadChapter = 0;
                             MakeDownloadAllchapterLink();
                        }
                    }
                }
            });

            alertDialog.setNegativeButton("Not Now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * The index must be within CHAPTER_NAMES_ARRAY_BOK, or this throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isDataFileExist(int chap) {
        return new File(rootPath+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[chap]+".bok").exists();

    }
    /**
     * Walks every adapter position, including 0, so CHAPTER_NAMES_ARRAY_BOK must be at least as
     * long as the list.
     */
    private void CheckTotalDownloadChapters() {
        for (int i = 0; i<adp.getCount(); i++) {
            if (!isDataFileExist(i)) {
                listchpaterDownload.add(i);
            }
        }
    }
    /**
     * Requests a single file, the chapter at listchpaterDownload[dwnLoadChapter]; the chain moves
     * on only when downloadResponse calls this again.
     */
    private void MakeDownloadAllchapterLink() {
        String arrlnks = "";
        //file location allocation
        String arrsesFiles = "";
        String sfileName = "";
        String destinationFilePath = "";
        String destinatFile = rootPath;
        int chapt = listchpaterDownload.get(dwnLoadChapter);

        sfileName = Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[chapt];
        sfileName += ".bok";
        destinationFilePath = destinatFile + sfileName;


        if (!new File(destinationFilePath).exists()) {

            // arrlnks is still empty here, so no comma is added and the result holds one URL.
            if (arrlnks.equals("")) {
                arrlnks += "";
                arrsesFiles += "";
            } else {
                arrlnks += ",";
                arrsesFiles += ",";

            }
            arrlnks += Tafseer_MyApp.serverUrl + sfileName ;
            arrsesFiles += destinationFilePath;

        }
        // If the file already exists, both strings stay empty and "".split(",") yields an array
        // with one empty string.
        String[] arr = arrlnks.split(",");
        arrDesFiles = arrsesFiles.split(",");


        // A failed mkdirs shows an alert, but the download below still starts.
        File myFileDir = new File(destinatFile);
        if (!myFileDir.exists()) {
            if (!myFileDir.mkdirs()) {
                final AlertDialog ad = new AlertDialog.Builder(this).create();
                ad.setTitle("Directory Making Error");
                ad.setMessage("Check your SD card properly inserted?");
                ad.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                ad.show();
            }
        }
        // The new downloader replaces whatever the static dwn held.
        dwn = new SyncedDownloaderUpdate(this, destinatFile,"Downloading Chapter Text: "+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[chapt]);
        dwn.downloadfiles(arr);
    }
    /**
     * Static handle to the running downloader, cleared in downloadResponse.
     */
    @SuppressLint("StaticFieldLeak")
    public static SyncedDownloaderUpdate dwn=null;
    /**
     * Destination paths of the current request, read back in downloadResponse for each result
     * code.
     */
    static String[] arrDesFiles;
    /**
     * Same steps as the all-chapters version, but for the tapped chapter in whichChapter.
     */
    private void MakeDownloadChapterLink() {
        String arrlnks = "";
        String arrsesFiles = "";
        String sfileName="";
        String destinatFile = rootPath;
        String destinationFilePath = "";
        sfileName = Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter];
        sfileName += ".bok";
        destinationFilePath = destinatFile + sfileName;


        if (!new File(destinationFilePath).exists()) {
            arrlnks += Tafseer_MyApp.serverUrl + sfileName;
            arrsesFiles += destinationFilePath;


        }
        String[] arr = arrlnks.split(",");
        arrDesFiles = arrsesFiles.split(",");


        File myFileDir = new File(destinatFile);
        if (!myFileDir.exists()) {
            if (!myFileDir.mkdirs()) {
                final AlertDialog ad = new AlertDialog.Builder(this).create();
                ad.setTitle("Directory Making Error");
                ad.setMessage("Check your SD card properly inserted?");
                ad.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                ad.show();
            }
        }
        dwn = new SyncedDownloaderUpdate(this, destinatFile,"Downloading Chapter Text: "+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter]);
        dwn.downloadfiles(arr);
    }

    /**
     * Receives SyncedDownloader result codes for the current request. On completion in a chain of
     * three missing chapters, indices 0 and 1 advance dwnLoadChapter and request the next file;
     * after index 2 the chapter screen opens.
     */
    @Override
    public void downloadResponse(int result) {

        if(result==SyncedDownloader.COMPLETE){
            for (String file : arrDesFiles) {
                File f = new File(file);
                if (!f.renameTo(f)) {
                    Toast.makeText(getApplicationContext(), "Error in renaming file", Toast.LENGTH_LONG).show();
                }

            }
            // Setting the adapter again redraws the rows, so their icons reflect the newly saved
            // files.
            topiclist.setAdapter(adp);
            if (isAllchpaterDwn && dwnLoadChapter < listchpaterDownload.size() - 1) {
                dwnLoadChapter += 1;
                 MakeDownloadAllchapterLink();
                dwn = null;
            } else {
                // The chain or single download is over, so the screen opens Tafseer_Ayyat_list for
                // whichChapter, the same path a tap takes when the file exists.
                isAllchpaterDwn = false;
                dwn = null;
                final ProgressDialog pd = ProgressDialog.show(Tafseer_Surah_List.this, "",
                        "Loading...", true);
                Thread thd = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                        pd.dismiss();
                    }
                });
                thd.start();
                Intent myint = new Intent(this,
                        Tafseer_Ayyat_list.class);
                startActivity(myint);
            }
        }
        else if(result==SyncedDownloader.ERROR){
            for(String file:arrDesFiles)
            {
                File f = new File(file);
                if(f.exists()) {
                    if (!f.renameTo(f)) {
                        Toast.makeText(getApplicationContext(), "Error in renaming file", Toast.LENGTH_LONG).show();
                    }
                }
            }
            dwn = null;
            Toast.makeText(this, "Error in Network Connection", Toast.LENGTH_LONG).show();
        }
        else if(result==SyncedDownloader.CANCELLED){
            for(String file:arrDesFiles)
            {
                File f = new File(file);
                if(f.exists()) {
                    if (!f.renameTo(f)) {
                        Toast.makeText(getApplicationContext(), "Error in renaming file", Toast.LENGTH_LONG).show();
                    }
                }
            }
            dwn = null;
        }
    }

    /**
     * Builds the rating dialog in code. randomIndex is 0 to 4, so Tafseer_MyApp.pkg must hold at
     * least five entries.
     */
    @SuppressLint("SetTextI18n")
    public void showRateDialog(){
        final Dialog dialog = new Dialog(this);
        // requestFeature must be called before setContentView, which happens at the end of this
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        String title = getResources().getString(R.string.app_name);
        dialog.setTitle("Rate '" + title + "'");
        dialog.setCancelable(true);

        LinearLayout linMain = new LinearLayout(this);
        linMain.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.parseColor("#321405"));

        TextView tv = new TextView(this);
        tv.setText("If you like \"" + title + "\", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(320);
        tv.setPadding(4, 0, 4, 10);
        tv.setTextSize(15);
        linMain.addView(tv);

        final ImageView ivApps = new ImageView(this);
        final int randomIndex = new Random().nextInt(5);

        ivApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToApps(Tafseer_MyApp.pkg[randomIndex]);
                WriteBookmarks();

            }
        });

        Button moreApps = new Button(this);
        moreApps.setText("Yes");
        moreApps.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToApps(Tafseer_MyApp.pkg[randomIndex]);
                dialog.dismiss();
                WriteBookmarks();

            }
        });

        Button rate = new Button(this);
        rate.setText("Rate '" + title + "'");
        rate.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tries the store app link first; if no activity handles it, startActivity throws
                // and the web link is tried, then a toast is shown.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("market://details?id="+getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("https://market.android.com/details?id="+getPackageName()));
                        startActivity(intent);
                    } catch (Exception e2) {
                        Toast.makeText(getApplicationContext(),
                                "No Application Found to open link", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                dialog.dismiss();
            }
        });
        linMain.addView(rate);

        Button exit = new Button(this);
        exit.setText("Exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        linMain.addView(exit);

        scrollView.addView(linMain);
        dialog.setContentView(scrollView);
        dialog.show();
    }

    /**
     * One fixed name, compared case-insensitively, opens a store search; any other value is
     * treated as a package id and opens its details page. Both paths fall back from the store app
     * to the web, then to a toast.
     */
    public void goToApps(String pnm) {
        if(pnm.equalsIgnoreCase ("Zoxcell")){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://search?q=samplesoft-islamic-quran-hadith"));
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Uri uri = Uri
                            .parse("https://market.android.com/search?q=samplesoft-islamic-quran-hadith");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(this,
                            "No Application Found to open link", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        else{
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://details?id=" + pnm));
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("https://market.android.com/details?id=" + pnm));
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(getApplicationContext(),
                            "No Application Found to open link", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }
    /**
     * Confirmation alert: Yes finishes the activity, and No has a null listener, so it only closes
     * the alert.
     */
    private void showRateDialogExit() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("  Exit !")
                .setMessage("Are you sure you want to Exit ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", null).show();
    }
}
