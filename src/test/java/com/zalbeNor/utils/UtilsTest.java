/*
 * Exercises the small utilities one call at a time: Browser routing links, ImageHandler flips and
 * rotation, ListActions shuffling, SE.getData decrypting lines and zalbeNorTimer forwarding ticks.
 * Each test builds its own input and checks the result. Robolectric's shadows report started
 * intents and loaded URLs, and the paused main looper's clock is advanced by hand for the timer.
 */
package com.zalbeNor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void browserSendsYoutubeLinksToAnAppAndLoadsOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        Browser browser = new Browser(activity);

        browser.openPage(web, "https://www.youtube.com/watch?v=abc");
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the second call started.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc", view.getDataString());
        // A YouTube link is handed to another app through an ACTION_VIEW intent and is not loaded
        // in the WebView.
        assertNull(shadowOf(web).getLastLoadedUrl());

        browser.openPage(web, "https://example.org/page");
        assertEquals("https://example.org/page", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageHandlerFlipsAndRotates() {
        // Native graphics mode gives the bitmap real pixels; a 3 by 2 image with one red pixel at
        // (0,0) shows where each transform moves that corner.
        Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.RED);
        ImageHandler images = new ImageHandler();
        // The vertical flip moves row 0 to row 1, and the horizontal flip moves column 0 to column
        // 2.
        assertEquals(Color.RED, images.getFlipedVertical(bmp).getPixel(0, 1));
        assertEquals(Color.RED, images.getFlipedHorizantal(bmp).getPixel(2, 0));
        // With angle 0 the red corner lands at the opposite corner (2,1) and (0,0) turns white;
        // the size stays 3 by 2, or reading (2,1) would fail.
        assertEquals(Color.RED, images.getRotated(bmp, 0).getPixel(2, 1));
        assertEquals(Color.WHITE, images.getRotated(bmp, 0).getPixel(0, 0));
        // Each method returns null for null input rather than throwing.
        assertNull(images.getFlipedVertical(null));
        assertNull(images.getFlipedHorizantal(null));
        assertNull(images.getRotated(null, 0));
    }

    @Test
    public void randomizedListHoldsEachItemOnce() {
        ArrayList<String> items = new ArrayList<>(List.of("a", "b", "c", "d", "e"));
        // Five items go in and five come out; sorting the result and matching it against the
        // already sorted input shows that each item appears exactly once.
        ArrayList<String> shuffled = new ListActions().getRandomizedList(items);
        assertEquals(5, shuffled.size());
        shuffled.sort(null);
        assertEquals(items, shuffled);
        assertNull(new ListActions().getRandomizedList(null));
    }

    @Test
    public void getDataDecryptsEachLine() throws Exception {
        byte[] salt = new byte[8];
        // Encrypts each line with PBE over MD5 and DES, then Base64 encodes it, one line each; the
        // round trip passes only if getData decrypts with this algorithm, key text, salt and count
        // of 19.
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(
                        new PBEKeySpec("Test String Word1".toCharArray(), salt, 19)),
                new PBEParameterSpec(salt, 19));
        StringBuilder data = new StringBuilder();
        for (String line : new String[] {"پہلی سطر", "second line"}) {
            data.append(Base64.getEncoder().encodeToString(cipher.doFinal(line.getBytes(StandardCharsets.UTF_8))))
                    .append("\n");
        }
        // Each decrypted line is followed by a newline, including the last, and the non-Latin
        // UTF-8 text survives.
        assertEquals("پہلی سطر\nsecond line\n",
                SE.getData(new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void timerForwardsTicksAndFinishUntilStopped() {
        List<String> heard = new ArrayList<>();
        TimerListener listener = new TimerListener() {
            public void TimerFinished() {
                heard.add("finished");
            }

            public void onTick(long millisUntilFinished) {
                heard.add("tick");
            }
        };
        // A 2500 ms timer with 1000 ms steps ticks at 0, 1000 and 2000 ms, then finishes at 2500,
        // all within the 3 seconds idled.
        new zalbeNorTimer(listener, 2500, 1000).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("tick", "tick", "tick", "finished"), heard);

        heard.clear();
        zalbeNorTimer stopped = new zalbeNorTimer(listener, 2500, 1000);
        stopped.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Stopped at 1500 ms, after the ticks at 0 and 1000; idling on brings no further tick and
        // no finish.
        stopped.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("tick", "tick"), heard);
    }
}
