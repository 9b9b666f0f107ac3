/*
 * Runs SyncedDownloader against a local server that serves files from stubs/. It checks the single
 * result reported back to the activity, which implements DownloadCallback, and the files left in
 * external storage.
 */
package com.zalbeNor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Environment;

import com.fensarex.urdu.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncedDownloaderTest {

    /**
     * Records every result it is sent, so a test can check both the value and that only one result
     * arrived.
     */
    public static class CallbackActivity extends Activity implements DownloadCallback {
        public final List<Integer> results = new ArrayList<>();

        public void downloadResponse(int result) {
            results.add(result);
        }
    }

    private HttpServer server;
    private CallbackActivity activity;
    private String folder;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serveStubs(new ArrayList<>());
        activity = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        // External storage root with a trailing slash; the downloaded files are expected directly
        // under it.
        folder = Environment.getExternalStorageDirectory() + "/";
    }

    @After
    public void tearDown() {
        // Stopped with no delay so that each test's server gives up its port.
        server.stop(0);
    }

    @Test
    public void downloadsEveryFileThenReportsComplete() throws Exception {
        String url = TestSupport.urlOf(server);
        new SyncedDownloader(activity, folder, "Downloading")
                .downloadfiles(new String[] {url + "bukhari_002.bok", url + "bukhari_003.bok"});
        // The download runs off the main thread, so await idles the looper until the callback has
        // been posted and run.
        TestSupport.await(() -> !activity.results.isEmpty());
        // One COMPLETE for the whole batch of two files, not one per file.
        assertEquals(List.of(SyncedDownloader.COMPLETE), activity.results);
        for (String name : new String[] {"bukhari_002.bok", "bukhari_003.bok"}) {
            // Each saved file must match its stub when both are read as text.
            assertEquals(Files.readString(Paths.get("stubs", name)), Files.readString(Paths.get(folder, name)));
        }
    }

    @Test
    public void aMissingFileReportsErrorAndLeavesNothing() throws Exception {
        new SyncedDownloader(activity, folder, "Downloading")
                .downloadfiles(new String[] {TestSupport.urlOf(server) + "absent.bok"});
        TestSupport.await(() -> !activity.results.isEmpty());
        // A 404 reports ERROR, and no partial file is left under that name.
        assertEquals(List.of(SyncedDownloader.ERROR), activity.results);
        assertFalse(new File(folder, "absent.bok").exists());
    }
}
