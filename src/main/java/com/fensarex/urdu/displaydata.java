/*
 * Builds the reader screen from shared static state. The chapter and entry indexes in
 * Tafseer_MyApp choose the title, the shown number and the chapter file that readEntry scans, and
 * the saved preferences style the text. onCreate fills the view once, and onResume applies the
 * screen-timeout setting each time the screen comes back. The bookmark listener writes into
 * Tafseer_MyApp.bookmarkList, the list the other screens read, so an entry added here shows up
 * there with no other step.
 */
package com.fensarex.urdu;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The reader: shows entry Tafseer_MyApp.whichHadith of chapter Tafseer_MyApp.whichChapter with the
 * reading settings that Tafseer_Settings stores, and bookmarks it.
 */
public class displaydata extends AppCompatActivity {

    TextView txtText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displaydata);

        // whichChapter is 0-based and indexes the title array directly. The shown number adds one
        // to the 0-based whichHadith, so entry index 1 shows as 2.
        String title = Tafseer_MyApp.Sahih_Bukhari[Tafseer_MyApp.whichChapter].trim();
        ((TextView) findViewById(R.id.displayTitle)).setText(title);
        ((TextView) findViewById(R.id.displayNumber)).setText("" + (Tafseer_MyApp.whichHadith + 1));

        // These defaults apply when the settings screen has stored nothing. The two colour
        // defaults are packed ARGB ints.
        SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        int margin = pref.getInt("Margin", 20);
        txtText = (TextView) findViewById(R.id.displayText);
        txtText.setTextSize(pref.getInt("fontSize", 25));
        // The face name is upper-cased with a fixed English locale so that the asset path does not
        // change with the device language. A stored lowercase name still maps to Fonts/NAME.TTF.
        txtText.setTypeface(Typeface.createFromAsset(getAssets(), "Fonts/"
                + pref.getString("fontFace", "PDMS_ISLAMICFONT").toUpperCase(Locale.ENGLISH) + ".TTF"));
        txtText.setTextColor(pref.getInt("fontColorNew", -9294571));
        findViewById(R.id.displayRoot).setBackgroundColor(pref.getInt("BackGroundColorNew", -792369));
        txtText.setPadding(margin, 0, margin, 0);
        txtText.setText(readEntry());

        ImageView bookmark = (ImageView) findViewById(R.id.displayBookmark);
        bookmark.setImageResource(R.drawable.bookmarkedicon);
        bookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Splitting a title such as "1. title" on the dot gives "1" and " title". Element
                // 1, trimmed, is the chapter name.
                String name = Tafseer_MyApp.Sahih_Bukhari[Tafseer_MyApp.whichChapter].split("\\.")[1].trim();
                // Chapter and entry are stored 1-based, the form the bookmarks screen parses. For
                // example, book 0, chapter index 0 and entry index 1 become 0:1:2:name.
                String bookmark = Tafseer_MyApp.whichTafseer + ":" + (Tafseer_MyApp.whichChapter + 1) + ":"
                        + (Tafseer_MyApp.whichHadith + 1) + ":" + name;
                // contains compares whole strings, so a second tap on the same entry adds nothing
                // and only shows a toast.
                if (Tafseer_MyApp.bookmarkList.contains(bookmark)) {
                    Toast.makeText(displaydata.this, "Already bookmarked", Toast.LENGTH_SHORT).show();
                } else {
                    Tafseer_MyApp.bookmarkList.add(bookmark);
                    Toast.makeText(displaydata.this, "Bookmarked", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // timeOutFlag false means the user turned the timeout off, so the window keeps the screen
        // on. Clearing the flag otherwise undoes an earlier add if the setting changed while the
        // reader was away.
        if (!Tafseer_MyApp.timeOutFlag)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The entry is the text between separator whichHadith + 1 and the next one, so lines before the
     * first "#####" belong to no entry.
     */
    String readEntry() {
        String name = Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter] + ".bok";
        StringBuilder entry = new StringBuilder();
        try {
            // loadDataFromNet chooses between the downloaded copy in external storage and the
            // bundled asset of the same name.
            InputStream in = Tafseer_MyApp.loadDataFromNet
                    ? new FileInputStream(new File(Environment.getExternalStorageDirectory()
                            + "/Hadith/Urdu/sahih_bukhari_urdu/" + name))
                    : getAssets().open(name);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            int separators = 0;
            String line;
            // The loop stops once the count passes whichHadith + 1, so the rest of the file is
            // never read. For example, whichHadith 1 collects the lines after the second
            // separator, and the loop ends on the first read after the third separator.
            while ((line = br.readLine()) != null && separators <= Tafseer_MyApp.whichHadith + 1) {
                // Spaces are removed and case is ignored, so a line such as "# # # # #" also
                // counts as a separator.
                if (line.replace(" ", "").equalsIgnoreCase("#####")) {
                    separators++;
                } else if (separators == Tafseer_MyApp.whichHadith + 1) {
                    entry.append(line).append("\n");
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
        }
        // Trimming drops the newline appended after the last line and any blank lines around the
        // entry, so a missing file yields "".
        return entry.toString().trim();
    }
}
