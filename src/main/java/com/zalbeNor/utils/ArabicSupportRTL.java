/*
 * Sets Arabic text on a TextView and reads UTF-16 text assets into lines. When
 * DeviceInfo.isArabicSupportEnabled returns true, LoadData passes the text through getWord, which
 * wraps it by the measured pixel width of the view's paint and reverses each wrapped line. That
 * device check runs once, and its result is kept in static fields shared by all instances. Assets
 * flow from getInputStreamsFromAssest to getAyahs or getAyahsArrayList, which join the streams
 * through getAllData and ReadFile and then split the result on newlines.
 */
package com.zalbeNor.utils;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ArabicSupportRTL {

    /**
     * Defaults to true and is replaced only by the first LoadData call in the process.
     */
    private static boolean isArabicSupport = true;
    private Activity m_ctx;
    /**
     * Set by LoadData before getWord runs, because getWord measures each word with this view's
     * paint.
     */
    private TextView txt;

    public ArabicSupportRTL(Activity ctx) {
        m_ctx = ctx;
    }

    /**
     * Static, so the DeviceInfo check happens once per process rather than once per instance.
     */
    private static boolean checked = false;

    /**
     * If any step throws, it returns false and leaves the view's text unchanged; otherwise it sets
     * the possibly rewrapped text and returns true.
     */
    public boolean LoadData(TextView txt, String word) {
        this.txt = txt;
        try {
        	if (checked == false) {
        		DeviceInfo dinfo = new DeviceInfo();
        		isArabicSupport = dinfo.isArabicSupportEnabled();
        		checked = true;
			}
            word = (isArabicSupport) ? getWord(word) : word;
            this.txt.setText(word);
            return true;
        }catch(Exception e) {
        	e.printStackTrace();
        }
        return false;
    }

    /**
     * A file that fails to open is logged and skipped, so the list can be shorter than fileNames
     * and positions may not line up. The streams stay open until ReadFile closes them.
     */
    public ArrayList<InputStream> getInputStreamsFromAssest(String[] fileNames) {
        ArrayList<InputStream> ayahs = new ArrayList<InputStream>();
        for (int i=0;i<fileNames.length; i++) {
            try {
                ayahs.add(m_ctx.getAssets().open(fileNames[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ayahs;
    }

    public String[] getAyahs(ArrayList<InputStream> ayahs) {
        String[] lines = new String[0];
        if (ayahs != null && ayahs.size() > 0) {
            String Data = getAllData(ayahs);
            // Collapses each pair of newlines into one, so the blank line between streams
            // disappears; three newlines in a row still leave two, which produces one empty entry
            // after the split.
            Data = Data.replace("\n\n", "\n");
            lines = Data.split("\n");
        }
        for (int i=0; i<lines.length; i++) {
            Log.v("Ayah Data"+i, i+" = Lines = "+lines[i]);
        }
        return lines;
    }

    public ArrayList<String> getAyahsArrayList(ArrayList<InputStream> ayahs) {
        ArrayList<String> myAyahs = new ArrayList<String>();
        String[] lines = getAyahs(ayahs);
        for (int i=0; i<lines.length; i++) {
            myAyahs.add(lines[i]);
        }
        return myAyahs;
    }

    public String getAllData(ArrayList<InputStream> ayahs) {
        String str = "";
        if (ayahs != null && ayahs.size() > 0) {
            for (int i=0; i < ayahs.size(); i++) {
                // Every stream's text is followed by one extra newline, so consecutive streams are
                // separated by a blank line that getAyahs later collapses.
                if (i < ayahs.size())
                    str = str + ReadFile(ayahs.get(i)) + "\n";
                else
                    str = str + ReadFile(ayahs.get(i));
            }
        } 
        Log.v("All Data", "Lines = "+str);
        return str;
    }

    String ReadFile(InputStream is) {
        String showText = "";
        try {
            // Decoding as UTF-16 uses a byte order mark if present and big-endian otherwise. Each
            // line is trimmed and ends with a newline, and closing the reader also closes the
            // stream. On an exception, whatever text was read so far is returned.
            InputStreamReader isr = new InputStreamReader(is, "UTF-16");
            BufferedReader reader = new BufferedReader(isr);
            String inputLine = "";
            while ((inputLine = reader.readLine()) != null) {
            	showText= showText + inputLine.trim() + "\n";
            }
            reader.close();
            Log.v("Stream Start", "Start of Stream");
            Log.v("Data", "" + showText);
            Log.v("Stream End", "End of Stream");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showText;
    }

    // Breaks the text into lines that fit the display width and reverses the characters of each line
    private String getWord(String str) {
    	// The usable line width is the display width minus 30 pixels.
    	int mFullWidth = m_ctx.getWindowManager().getDefaultDisplay().getWidth()-30;
    	int mWordWidth = 0;
    	int mTotalWidth = 0;
    	StringBuilder str1 = new StringBuilder("");
        StringBuilder sb = new StringBuilder("");
        String words[] = str.split(" ");
        Log.v("Number of Words ", words.length+" =  Total Words Start");
        for (int i=0; i < words.length; i++) {
            String s = words[i];
            Rect bounds = new Rect();
            Paint textPaint = txt.getPaint();
            textPaint.getTextBounds(s, 0, s.length(), bounds);
            mWordWidth = (int)textPaint.measureText(s);
            Log.v("Word Width ", mWordWidth+" =  Word Width, Total Width = "+textPaint.measureText(s));
            // Only word widths are summed; the spaces between words are not measured.
            mTotalWidth = mTotalWidth + mWordWidth;
            // With a limit of 300 and words 120, 150 and 80 wide, the running totals are 120, 270,
            // then 350. The first two words are emitted as one reversed line, and the third starts
            // a new line with a total of 80.
            if (mTotalWidth > mFullWidth) {
                // reverse flips every character, so "ab cd" becomes "dc ba" and the first word
                // ends up at the right.
                str1.append(sb.reverse().toString() + "\n");
                sb = new StringBuilder(s);
                mTotalWidth = mWordWidth;
            } else {
                sb.append(sb.length() == 0 ? s : " " + s);
            }
        }
        Log.v("End Number of Words ", words.length+" =  Total Words");
        // The last line is flushed after the loop, also reversed, and is followed by a space
        // rather than a newline.
        str = str1.append(sb.reverse().toString() + " ").toString();
        return str;
    }
}
