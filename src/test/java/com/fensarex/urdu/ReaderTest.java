/*
 * Follows a reader through the chapter list, entry list, reader and bookmarks screens under
 * Robolectric, building each screen from the intent the previous one recorded. setUp resets the
 * shared static state, and tests then set Tafseer_MyApp fields or preference values directly to
 * put a screen in the case they check. Chapter text comes from the bundled assets, or from the
 * external-storage download folder when a test copies or writes a file there. Helpers tap list
 * rows, read text views and report which drawable resource a row icon was made from.
 */
package com.fensarex.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * The second entry of the first bundled chapter, with its inner line break kept and its
     * surrounding blank lines trimmed away by the reader.
     */
    private static final String SECOND_ENTRY = "باب اول، حدیث دوم: یہ دوسری حدیث کی جگہ ایک مختصر نمونہ ہے۔\n"
            + "اس کی دوسری سطر بھی نمونہ ہے۔";

    @Before
    public void setUp() {
        TestSupport.resetAppState();
    }

    private static <T extends Activity> T startNext(Class<T> expected) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The next screen is built from the recorded intent itself, so any extras it carries reach
        // that screen.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static ListView tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return list;
    }

    private static int iconOf(ListView list, int position) {
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.ListItemImg);
        // The drawable's shadow reports which resource it was loaded from, and that identifies the
        // row's icon.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstChapterOpensItsEntriesAndTheReaderShowsTheChosenOneWithTheSettings() throws Exception {
        // Every setting the reader applies is stored before the first screen starts, including the
        // timeout switched off so the screen stays on.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).edit()
                .putInt("fontSize", 30).putInt("fontColorNew", Color.RED).putInt("BackGroundColorNew", Color.YELLOW)
                .putInt("Margin", 35).putBoolean("EnableScrTimeOut", false).apply();
        Tafseer_Surah_List list = Robolectric.buildActivity(Tafseer_Surah_List.class).setup().get();
        TestSupport.settle();
        // Row 0 is the first chapter, read from the assets, so the tap opens its entries directly.
        tap(list, R.id.TopicsListsurahmain, 0);

        Tafseer_Ayyat_list entries = startNext(Tafseer_Ayyat_list.class);
        assertEquals(3, ((ListView) entries.findViewById(R.id.TopicsListsurahmain)).getAdapter().getCount());
        tap(entries, R.id.TopicsListsurahmain, 1);

        displaydata reader = startNext(displaydata.class);
        TextView text = reader.findViewById(R.id.displayText);
        assertEquals(SECOND_ENTRY, text.getText().toString());
        assertEquals("2", textOf(reader, R.id.displayNumber));
        assertEquals("1. وحی کا بیان", textOf(reader, R.id.displayTitle));
        // setTextSize takes sp units, so the stored 30 is compared after converting it to pixels
        // with the display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                reader.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
        assertEquals(Color.RED, text.getCurrentTextColor());
        // The margin setting becomes left and right padding in plain pixels.
        assertEquals(35, text.getPaddingLeft());
        assertEquals(Color.YELLOW, ((ColorDrawable) reader.findViewById(R.id.displayRoot).getBackground()).getColor());
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void aDownloadedChapterIsCountedAndReadFromExternalStorage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Hadith/Urdu/sahih_bukhari_urdu");
        dir.mkdirs();
        // Copying the stub into the download folder makes chapter 2 count as present, so the tap
        // opens its entries instead of the download dialog.
        Files.copy(Paths.get("stubs/bukhari_002.bok"), new File(dir, "bukhari_002.bok").toPath());
        Tafseer_Surah_List list = Robolectric.buildActivity(Tafseer_Surah_List.class).setup().get();
        TestSupport.settle();
        tap(list, R.id.TopicsListsurahmain, 1);

        Tafseer_Ayyat_list entries = startNext(Tafseer_Ayyat_list.class);
        // Total_section holds the entry count of the open chapter, three for this downloaded stub.
        assertEquals(3, Tafseer_MyApp.Total_section);
        tap(entries, R.id.TopicsListsurahmain, 1);
        displaydata reader = startNext(displaydata.class);
        assertEquals("باب دوم، حدیث دوم: یہ دوسرے باب کی دوسری حدیث کی جگہ نمونہ ہے۔", textOf(reader, R.id.displayText));
    }

    @Test
    public void aMissingChapterFileShowsAToastAndNoText() throws Exception {
        // Chapter index 2 with external storage chosen and no file there means the entry list
        // finds no data.
        Tafseer_MyApp.whichChapter = 2;
        Tafseer_MyApp.loadDataFromNet = true;
        // create() alone runs onCreate without resuming, which is enough for the load and its
        // toast.
        Tafseer_Ayyat_list entries = Robolectric.buildActivity(Tafseer_Ayyat_list.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Data Fond in SDcard", ShadowToast.getTextOfLatestToast());
        entries.finish();

        // a chapter file with no separator line counts no entries
        File dir = new File(Environment.getExternalStorageDirectory(), "Hadith/Urdu/sahih_bukhari_urdu");
        dir.mkdirs();
        Files.writeString(new File(dir, "bukhari_003.bok").toPath(), "no entries\n");
        Robolectric.buildActivity(Tafseer_Ayyat_list.class).create().get().finish();
        assertEquals(0, Tafseer_MyApp.Total_section);
        // Deleting the file leaves chapter 3 missing again, so the reader's readEntry ends in its
        // catch branch with empty text and its own toast.
        new File(dir, "bukhari_003.bok").delete();

        displaydata reader = Robolectric.buildActivity(displaydata.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", textOf(reader, R.id.displayText));
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBookmarkIconAddsTheEntryOnceAndTheEntryListMarksIt() throws Exception {
        // Entry index 1 of chapter 0 is stored 1-based as 0:1:2, and the second tap finds it
        // already present.
        Tafseer_MyApp.whichHadith = 1;
        displaydata reader = Robolectric.buildActivity(displaydata.class).setup().get();
        reader.findViewById(R.id.displayBookmark).performClick();
        reader.findViewById(R.id.displayBookmark).performClick();
        assertEquals(List.of("0:1:2:وحی کا بیان"), Tafseer_MyApp.bookmarkList);

        Tafseer_Ayyat_list entries = Robolectric.buildActivity(Tafseer_Ayyat_list.class).setup().get();
        TestSupport.settle();
        ListView list = entries.findViewById(R.id.TopicsListsurahmain);
        // Row 1 gets the bookmarked icon because a bookmark names book 0, chapter 1, entry 2; the
        // other rows keep the open-book icon.
        assertEquals(R.drawable.bookopenicon, iconOf(list, 0));
        assertEquals(R.drawable.bookmarkedicon, iconOf(list, 1));
    }

    @Test
    public void bookmarksListOpensAndDeletesABookmark() throws Exception {
        // These are added with chapter 2 first, yet row 0 shows the chapter 1 bookmark, so the
        // screen orders the list rather than keeping insertion order.
        Tafseer_MyApp.bookmarkList.add("0:2:1:ایمان کا بیان");
        Tafseer_MyApp.bookmarkList.add("0:1:3:وحی کا بیان");
        BookMarks_List bookmarks = Robolectric.buildActivity(BookMarks_List.class).setup().get();
        TestSupport.settle();
        ListView list = bookmarks.findViewById(R.id.bookmarks_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("وحی کا بیان", ((TextView) first.findViewById(R.id.bookmarkname)).getText().toString());
        assertEquals("Sahih Bukhari , Chapter 1, Hadith 3",
                ((TextView) first.findViewById(R.id.bookmarkdetail)).getText().toString());

        // Row 1 is the chapter 2, entry 1 bookmark. Opening it sets the 0-based chapter 1 and the
        // downloaded-file source, and the reader shows number 1.
        tap(bookmarks, R.id.bookmarks_list, 1);
        displaydata reader = startNext(displaydata.class);
        assertEquals(1, Tafseer_MyApp.whichChapter);
        assertTrue(Tafseer_MyApp.loadDataFromNet);
        assertEquals("1", textOf(reader, R.id.displayNumber));

        // After confirming, row 1 is removed from both the shared list and the adapter.
        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteicon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0:1:3:وحی کا بیان"), Tafseer_MyApp.bookmarkList);
        assertEquals(1, list.getAdapter().getCount());

        // a bookmark of another book is deleted by its own book, not the one last opened
        Tafseer_MyApp.bookmarkList.add("1:3:2:علم کا بیان");
        // papulateList rebuilds the rows from the shared list, which picks up the book-1 bookmark
        // added after the screen started.
        bookmarks.papulateList();
        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteicon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0:1:3:وحی کا بیان"), Tafseer_MyApp.bookmarkList);
    }

    @Test
    public void entryListMenuOffersSettingsAndBookMarks() {
        Tafseer_Ayyat_list entries = Robolectric.buildActivity(Tafseer_Ayyat_list.class).setup().get();
        entries.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(TestSupport.findByText(menu.getContentView(), "Book Marks") != null);
        ((View) TestSupport.findByText(menu.getContentView(), "Settings").getParent()).performClick();
        assertEquals(Tafseer_Settings.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
