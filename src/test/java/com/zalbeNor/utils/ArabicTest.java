/*
 * Checks the Arabic text helpers. reshape should turn letter sequences into their joined
 * presentation forms and leave Latin text as it is. ArabicSupportRTL should set text on a view,
 * reversing it where its static device flags call for that, and read trimmed lines from UTF-16
 * streams.
 */
package com.zalbeNor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArabicTest {

    @Test
    public void reshapeJoinsArabicLettersAndLeavesLatinTextAlone() {
        // lam, alef: one ligature; beh, alef: initial beh and final alef
        assertEquals("\uFEFB", ArabicUtilities.reshape("\u0644\u0627"));
        // Beh before alef takes its initial form and alef its final form, so two code points stay
        // two.
        assertEquals("\uFE91\uFE8E", ArabicUtilities.reshape("\u0628\u0627"));
        // Latin letters, spaces and digits pass through unchanged.
        assertEquals("Sahih Bukhari 12", ArabicUtilities.reshape("Sahih Bukhari 12"));
    }

    @Test
    public void arabicSupportLoadsTextAndReadsUtf16Files() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArabicSupportRTL rtl = new ArabicSupportRTL(activity);
        TextView view = new TextView(activity);
        // With the flags at their defaults, the text is placed as given and the call reports true.
        assertTrue(rtl.LoadData(view, "سلام علیکم"));
        assertEquals("سلام علیکم", view.getText().toString());

        // where DeviceInfo says the lines must be reversed, the words keep their spaces
        ReflectionHelpers.setStaticField(ArabicSupportRTL.class, "isArabicSupport", true);
        // With both statics set, LoadData takes the reversing path without consulting the device.
        ReflectionHelpers.setStaticField(ArabicSupportRTL.class, "checked", true);
        rtl.LoadData(view, "سلام علیکم");
        // Cleared again right away, because statics outlive a test in the sandbox.
        ReflectionHelpers.setStaticField(ArabicSupportRTL.class, "checked", false);
        // The line comes back in reverse character order, with a trailing space.
        assertEquals("مکیلع مالس ", view.getText().toString());

        ArrayList<InputStream> files = new ArrayList<>();
        // UTF_16 encoding adds a byte order mark; lines are trimmed, and the trailing newline
        // gives no empty line.
        files.add(new ByteArrayInputStream("first\n  second  \n".getBytes(StandardCharsets.UTF_16)));
        files.add(new ByteArrayInputStream("third".getBytes(StandardCharsets.UTF_16)));
        // Lines from all streams are joined in the order of the list.
        assertEquals(List.of("first", "second", "third"), rtl.getAyahsArrayList(files));

        // A name that cannot be opened is skipped, so two names give one stream.
        assertEquals(1, rtl.getInputStreamsFromAssest(new String[] {"bukhari_001.bok", "missing.txt"}).size());
        // no file could be opened: no lines
        assertEquals(List.of(), rtl.getAyahsArrayList(rtl.getInputStreamsFromAssest(new String[] {"missing.txt"})));
    }
}
