/*
 * Drives the splash and chapter-list screens under Robolectric against the shared static app
 * state. setUp resets that state before every test, so bookmarks or indexes from one test do not
 * leak into the next. Tests act through key events, popup menus and dialog buttons, then check the
 * intents queued on the application shadow, dialog state and the bookmarks file. Started
 * activities are only recorded, not launched, so a test follows a screen change by reading the
 * next started intent.
 */
package com.fensarex.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    @Before
    public void setUp() {
        TestSupport.resetAppState();
    }

    @Test
    public void splashOpensTheChapterListAfterItsTimerAndFade() {
        ActivityController<mainSplash> splash = Robolectric.buildActivity(mainSplash.class).setup();
        // Advancing the main looper's clock by three seconds runs the splash timer and fade
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Tafseer_Surah_List.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void chapterListShowsEachChapterNumberAndTitleAndKeepsTheScreenOnAsSet() throws Exception {
        // The setting is stored before the list is built, and false means keep the screen on,
        // which the flag check below expects.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", 0).edit()
                .putBoolean("EnableScrTimeOut", false).apply();
        Tafseer_Surah_List list = Robolectric.buildActivity(Tafseer_Surah_List.class).setup().get();
        TestSupport.settle();
        assertTrue((list.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ListView rows = list.findViewById(R.id.TopicsListsurahmain);
        assertEquals(3, rows.getAdapter().getCount());
        View third = rows.getAdapter().getView(2, null, rows);
        // Row 2 is the third chapter. Its number is zero-padded to three digits, and its text is
        // the title after the dot with the leading space kept.
        assertEquals("003", ((TextView) third.findViewById(R.id.ListItemNumber)).getText().toString());
        assertEquals(" علم کا بیان", ((TextView) third.findViewById(R.id.ListItemText)).getText().toString());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void chooseFromMenu(Tafseer_Surah_List list, String caption) {
        // A MENU key-down opens the menu. The latest popup recorded by the application shadow is
        // the menu just shown.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((View) TestSupport.findByText(menu.getContentView(), caption).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOffersAboutUsAndBookMarks() throws Exception {
        Tafseer_Surah_List list = Robolectric.buildActivity(Tafseer_Surah_List.class).setup().get();
        TestSupport.settle();

        chooseFromMenu(list, "About Us");
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        chooseFromMenu(list, "Book Marks");
        // With an empty bookmark list, the menu shows only a message dialog and starts nothing.
        assertEquals("No Bookmarks made yet.Press Bookmark Icon to bookmark it.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, nextStarted());

        // One bookmark in book:chapter:entry:name form is enough for the same menu item to open
        // the bookmarks screen instead.
        Tafseer_MyApp.bookmarkList.add("0:1:2:وحی کا بیان");
        chooseFromMenu(list, "Book Marks");
        assertEquals(BookMarks_List.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitYesSavesTheBookmarksAndClosesNoStays() throws Exception {
        ActivityController<Tafseer_Surah_List> controller = Robolectric.buildActivity(Tafseer_Surah_List.class).setup();
        Tafseer_Surah_List list = controller.get();
        Tafseer_MyApp.bookmarkList.add("0:1:2:وحی کا بیان");

        list.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(list.isFinishing());

        list.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(list.isFinishing());
        // Yes writes the bookmarks to the app's private file, one per line in UTF-8, before
        // finishing.
        File saved = list.getFileStreamPath("bookmarks.vm");
        assertEquals(List.of("0:1:2:وحی کا بیان"), Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8));

        // Clearing the static list and building a fresh list screen shows that the screen reloads
        // the saved file when it starts.
        Tafseer_MyApp.bookmarkList.clear();
        Robolectric.buildActivity(Tafseer_Surah_List.class).setup();
        assertEquals(List.of("0:1:2:وحی کا بیان"), Tafseer_MyApp.bookmarkList);
    }

    @Test
    public void rateDialogOpensTheStorePageAndExitCloses() {
        Tafseer_Surah_List list = Robolectric.buildActivity(Tafseer_Surah_List.class).setup().get();
        list.showRateDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Buttons are found by their text in the dialog's decor view. Rating starts a store view
        // intent for this package and dismisses the dialog.
        TestSupport.findByText(dialog.getWindow().getDecorView(), "Rate 'Sahih Bukhari Urdu'").performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fensarex.urdu", store.getDataString());
        assertFalse(dialog.isShowing());

        list.showRateDialog();
        TestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit").performClick();
        assertTrue(list.isFinishing());
    }
}
