/*
 * Checks chapter downloads end to end against a local HTTP server. setUp starts the server with
 * stub chapter files, points Tafseer_MyApp.serverUrl at it and opens the chapter list; tearDown
 * stops it. Downloads finish off the test's own steps, so each test taps a chapter not yet in
 * storage, answers the download dialog, then waits until an activity is started or
 * Tafseer_Surah_List.dwn becomes null. Only then does it check the files written under external
 * storage and the request paths the server recorded.
 */
package com.fensarex.urdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zalbeNor.utils.SyncedDownloaderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer server;
    /**
     * A copy-on-write list because server threads add paths while the test thread reads them.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private Tafseer_Surah_List list;
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Hadith/Urdu/sahih_bukhari_urdu");

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        server = TestSupport.serveStubs(requested);
        Tafseer_MyApp.serverUrl = TestSupport.urlOf(server);
        list = Robolectric.buildActivity(Tafseer_Surah_List.class).setup().get();
        TestSupport.settle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Taps the chapter, which is not in storage, and answers the download dialog. */
    private void download(int chapter, int choice) {
        ListView rows = list.findViewById(R.id.TopicsListsurahmain);
        rows.performItemClick(rows.getAdapter().getView(chapter, null, rows), chapter, chapter);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both choices must be offered: item 0 downloads the tapped chapter and item 1 downloads
        // all chapters. The positive button confirms the choice.
        assertArrayEquals(new CharSequence[] {"Download this chapter", "Download All Chapters"},
                shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the confirmed choice starts its work before the test begins
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean startedAny() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private static String stub(String name) throws Exception {
        // Stub files are read from the stubs folder relative to the working directory, and each
        // downloaded file must match its stub byte for byte.
        return Files.readString(Paths.get("stubs", name));
    }

    @Test
    public void serverOneDownloadsTheChapterThenOpensItsEntries() throws Exception {
        download(1, 0);
        TestSupport.await(() -> startedAny());
        assertEquals(stub("bukhari_002.bok"), Files.readString(new File(dir, "bukhari_002.bok").toPath()));
        assertEquals(Tafseer_Ayyat_list.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, Tafseer_MyApp.whichChapter);
    }

    @Test
    public void downloadAllFetchesEveryMissingChapterInTurn() throws Exception {
        download(2, 1);
        TestSupport.await(() -> startedAny());
        // Choosing download-all from chapter 2 requests every chapter in index order before the
        // entry list opens.
        assertEquals(List.of("/bukhari_001.bok", "/bukhari_002.bok", "/bukhari_003.bok"), requested);
        for (String name : Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK) {
            assertEquals(stub(name + ".bok"), Files.readString(new File(dir, name + ".bok").toPath()));
        }
        assertEquals(Tafseer_Ayyat_list.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFinishedDownloadShowsNoProgressDialogAgain() throws Exception {
        // A bare callback activity runs the downloader without the chapter list. Once a result
        // arrives, showDialog must report false and the static progress dialog must be cleared.
        SyncedDownloaderTest.CallbackActivity activity =
                Robolectric.buildActivity(SyncedDownloaderTest.CallbackActivity.class).setup().get();
        SyncedDownloaderUpdate downloader = new SyncedDownloaderUpdate(activity,
                Environment.getExternalStorageDirectory() + "/", "Downloading");
        downloader.downloadfiles(new String[] {TestSupport.urlOf(server) + "bukhari_002.bok"});
        TestSupport.await(() -> !activity.results.isEmpty());
        assertFalse(downloader.showDialog());
        assertNull(SyncedDownloaderUpdate.progressDialog);
    }

    @Test
    public void aNetworkErrorShowsAToastAndLeavesNoFile() throws Exception {
        // A base address under a path the stubs do not serve makes the request fail.
        Tafseer_MyApp.serverUrl = TestSupport.urlOf(server) + "missing/";
        download(1, 0);
        // dwn becoming null marks that the download run has ended.
        TestSupport.await(() -> Tafseer_Surah_List.dwn == null);
        assertEquals("Error in Network Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "bukhari_002.bok").exists());
        assertNull(nextStarted());
    }

    @Test
    public void cancelStopsTheDownloadAndLeavesNoFile() throws Exception {
        // Two latches hold the response after its first kilobyte until the test has cancelled, so
        // the cancel lands mid-transfer.
        CountDownLatch firstPartSent = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        server.removeContext("/");
        server.createContext("/", exchange -> {
            byte[] body = new byte[4096];
            // The full 4096-byte length is declared up front, so the client waits for more than
            // the first 1024 bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, 1024);
                out.flush();
                firstPartSent.countDown();
                cancelled.await(10, TimeUnit.SECONDS);
                out.write(body, 1024, body.length - 1024);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        download(1, 0);
        firstPartSent.await(10, TimeUnit.SECONDS);

        // The positive button on the progress dialog asks for confirmation; the positive button of
        // that second dialog cancels the download.
        SyncedDownloaderUpdate.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server is released only after cancelling, so the rest of the body can arrive, yet no
        // partial file may remain.
        cancelled.countDown();

        TestSupport.await(() -> Tafseer_Surah_List.dwn == null);
        assertFalse(new File(dir, "bukhari_002.bok").exists());
        assertNull(nextStarted());
    }
}
