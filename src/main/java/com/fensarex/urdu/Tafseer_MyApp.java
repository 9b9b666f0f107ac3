package com.fensarex.urdu;

import android.app.Application;

import java.util.ArrayList;

/**
 * Holds the state that the screens share: the chapter data, the reader's position and the
 * bookmarks. Chapter titles have the form "N. title"; the entry count of chapter i is at
 * numberOfHadithInChapter_Bukhari[i + 1], so index 0 is unused.
 */
public class Tafseer_MyApp extends Application {

	public static boolean timeOutFlag = true;
	public static boolean bookmarkflag = false;
	public static boolean checkbookmarks = false;
	// true: the reader reads the downloaded file in external storage; false: the asset
	public static boolean loadDataFromNet = false;

	public static int whichChapter = 0;
	public static int whichHadith = 0;
	public static int whichTafseer = 0;
	public static int previousReadingPageNumber = 0;
	public static int bookMarkPosition = 0;
	public static int Total_section = 0;

	// lines "book:chapter:entry:name", chapter and entry 1-based
	public static ArrayList<String> bookmarkList = new ArrayList<String>();

	public static String[] Sahih_Bukhari = { "1. وحی کا بیان", "2. ایمان کا بیان",
			"3. علم کا بیان" };
	// the chapter files, without ".bok"
	public static String[] CHAPTER_NAMES_ARRAY_BOK = { "bukhari_001", "bukhari_002",
			"bukhari_003" };
	public static int[] numberOfHadithInChapter_Bukhari = { 0, 3, 2, 2 };

	public static String[] pkg = { "com.fensarex.urdu", "com.fensarex.arabic",
			"com.fensarex.english", "com.fensarex.quran", "Zoxcell" };

	// where the chapter files are downloaded from; runs and tests point it at this machine
	public static String serverUrl = "http://samplesoft.example/samplesoft/hadithdata/sahih_bukhari_urdu/";
}
