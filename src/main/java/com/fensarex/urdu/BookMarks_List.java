/*
 * Lists the saved bookmarks held in Tafseer_MyApp.bookmarkList and lets the user open or delete
 * each one. Each entry is a colon-separated string: the first three fields are the numeric book,
 * chapter and hadith, and the fourth is the name shown. On each resume a background thread only
 * posts a message to handler, which rebuilds the sorted array and adapter on the thread that owns
 * handler. A tap normalises the entry, and GotoBookmark writes zero-based positions into
 * Tafseer_MyApp before starting displaydata. A delete icon records its row and rebuilds the
 * confirmation dialog, whose Yes button removes matching entries and repopulates the list.
 */
package com.fensarex.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbeNor.utils.ArabicUtilities;

import java.util.Arrays;

public class BookMarks_List extends AppCompatActivity {
  
   TextView txtViewTitle;
   ListView bookmarks_list;
   /**
    * Sorted copy of the bookmark list; list positions index this array, not
    * Tafseer_MyApp.bookmarkList.
    */
   String[] arrBookmarks;
   /**
    * Fields of the last opened bookmark, filled by GotoBookmark.
    */
   String[] bookmarkInfo;
   String bookmarkStr = "";
   /**
    * book and arrBMInfo are rewritten by each getView call, so they hold the last drawn row rather
    * than a selected one.
    */
   int book = 0;
   String[] arrBMInfo;
   AlertDialog deleteBookmarkDilog;
   /**
    * Dialog id for the delete confirmation, handled in onCreateDialog alongside
    * DISPLAY_PROGRESS_DIALOG.
    */
   public static final int DELETE_BOOKMARKE = 4;
   ProgressDialog pDialog;
   /**
    * Display size in pixels, read in onCreate and reused by the adapter to pick text sizes.
    */
   int width;
   int height;

   
   @SuppressLint("HandlerLeak")
   public Handler handler = new Handler()
   {
   	@Override
   	public void handleMessage(Message msg) 
   	{
   		super.handleMessage(msg);
   		// Only message 1 is acted on; onResume sends it so that the list is refilled on the thread
   		// that created this handler, not on the worker thread.
   		if(msg.what == 1)
   		{
   			papulateList();
   			// Drops the managed progress dialog, if any, so a later showDialog would build a new
   			// one.
   			removeDialog(DISPLAY_PROGRESS_DIALOG);
   			if (pDialog != null)
   	       		pDialog.dismiss();
   		}
   	}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bookmarks_list);
		
		Typeface mFont =  Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
		
		txtViewTitle = (TextView)findViewById(R.id.bookmarks_title);
		bookmarks_list = (ListView)findViewById(R.id.bookmarks_list);
		
		
		txtViewTitle.setTextColor(Color.parseColor("#FFF6B1"));
		String txt = ArabicUtilities.reshape("صحیح مسلم ");
		txt = txt.replace("\n", "");
		txtViewTitle.setText(txt);
		txtViewTitle.setTypeface(mFont);
		
		Display display = getWindowManager().getDefaultDisplay();
	   	 height = display.getHeight(); // deprecated
	   	 width = display.getWidth(); // deprecated
	   	// The first matching threshold wins, and each size is checked in both orientations. For
	   	// example, 720x1280 fails both 750/1200 pairs, then meets width 600 and height 1024,
	   	// giving 20. Displays under 240x320 in both orientations keep the layout's size.
	   	if(width >= 750 && height >= 1200)
	   	{
	   		txtViewTitle.setTextSize(25);
	   	}
	   	else if(height >= 750 && width >= 1200)
	   	{
	   		txtViewTitle.setTextSize(25);
	   	}
	   	else if(width >= 600 && height >= 1024)
	   	{
	   		txtViewTitle.setTextSize(20);
	   	}
	   	else if(height >= 600 && width >= 1024)
	   	{
	   		txtViewTitle.setTextSize(20);
	   	}
	   	else if(width >= 480 && height >= 800)
	   	{
	   		txtViewTitle.setTextSize(15);
	   	}
	   	else if(height >= 480 && width >= 800)
	   	{
	   		txtViewTitle.setTextSize(15);
	   	}
	   	else if(width >= 240 && height >= 400)
	   	{
	   		txtViewTitle.setTextSize(13);
	   	}
	   	else if(height >= 240 && width >= 400)
	   	{
	   		txtViewTitle.setTextSize(13);
	   	}
	   	else if(width >= 240 && height >= 320)
	   	{
	   		txtViewTitle.setTextSize(12);
	   	}
	   	else if(height >= 240 && width >= 320)
	   	{
	   		txtViewTitle.setTextSize(12);
	   	}
		
		bookmarks_list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// position indexes the sorted arrBookmarks, so the string used is the one on the
				// row shown.
				bookmarkStr = arrBookmarks[position];
				// Commas and the Chapter and Hadith words are reduced so the fields split on
				// colons in GotoBookmark; an entry like 2:5:10:Name, with no commas in its name,
				// passes through unchanged.
				bookmarkStr = bookmarkStr.replace(",", ":");
				bookmarkStr = bookmarkStr.replace(" Chapter ", "");
				bookmarkStr = bookmarkStr.replace(" Hadith ", "");
				GotoBookmark(bookmarkStr);
			}
		});
		
	}
	
	/**
	 * Adapter over a fixed array of bookmark strings; each row shows field 3 as its title, the
	 * chapter and hadith as its description, and a delete icon.
	 */
	public class BookmarkCustomAdapter extends BaseAdapter
	{ 
		String[] bmdetail;  
		BookmarkCustomAdapter(String[] bmdetails)
		{
			bmdetail = bmdetails;
		}

		public int getCount() {
			return bmdetail.length;
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the entry string.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public android.view.View getView(final int position, android.view.View arg1, android.view.ViewGroup parent) 
		{
			// A new row is inflated on every call and the recycled view is not used, so the click
			// listener below is bound to this position.
			View row = getLayoutInflater().inflate(R.layout.custom_list_bookmarks, parent, false);
			TextView title = (TextView)row.findViewById(R.id.bookmarkname);
			TextView Description = (TextView)row.findViewById(R.id.bookmarkdetail);
			ImageView deleteIcon = (ImageView)row.findViewById(R.id.deleteicon);
			deleteIcon.setImageResource(R.drawable.delete_bookmark_selector);
			
			// Splitting 2:05:010:Name gives the title Name and the description Chapter 5, Hadith
			// 010, because only the chapter goes through parseInt. An entry with fewer than four
			// fields throws here.
			arrBMInfo = bmdetail[position].split(":");
			
			String strBkName = arrBMInfo[3];
			
			book = Integer.parseInt(arrBMInfo[0]);
			
			String Desc = "Sahih Bukhari , Chapter " + Integer.parseInt(arrBMInfo[1]) + ", Hadith " + arrBMInfo[2];
			Description.setText(Desc);
			title.setText(strBkName);
			Description.setTextColor(Color.parseColor("#FFF6B1"));
			title.setTextColor(Color.parseColor("#7B3E14"));
		   	
		   	deleteIcon.setOnClickListener(new OnClickListener()
		   	{
				public void onClick(View v)
				{
					// The position is kept in a shared static because onCreateDialog receives only
					// the dialog id.
					Tafseer_MyApp.bookMarkPosition = position;
					// Removing first makes onCreateDialog run again, so the message names the
					// bookmark just chosen rather than a cached one.
					removeDialog(DELETE_BOOKMARKE);
					showDialog(DELETE_BOOKMARKE);
				}
			});
		   	// Same thresholds as the title in onCreate, with each description five points smaller
		   	// than its title.
		   	if(width >= 750 && height >= 1200)
		   	{
		   		title.setTextSize(25);
		   		Description.setTextSize(20);
		   	}
		   	else if(height >= 750 && width >= 1200)
		   	{
		   		title.setTextSize(25);
		   		Description.setTextSize(20);
		   	}
		   	else if(width >= 600 && height >= 1024)
		   	{
		   		title.setTextSize(20);
		   		Description.setTextSize(15);
		   	}
		   	else if(height >= 600 && width >= 1024)
		   	{
		   		title.setTextSize(20);
		   		Description.setTextSize(15);
		   	}
		   	else if(width >= 480 && height >= 800)
		   	{
		   		title.setTextSize(15);
		   		Description.setTextSize(10);
		   	}
		   	else if(height >= 480 && width >= 800)
		   	{
		   		title.setTextSize(15);
		   		Description.setTextSize(10);
		   	}
		   	else if(width >= 240 && height >= 400)
		   	{
		   		title.setTextSize(13);
		   		Description.setTextSize(8);
		   	}
		   	else if(height >= 240 && width >= 400)
		   	{
		   		title.setTextSize(13);
		   		Description.setTextSize(8);
		   	}
		   	else if(width >= 240 && height >= 320)
		   	{
		   		title.setTextSize(12);
		   		Description.setTextSize(7);
		   	}
		   	else if(height >= 240 && width >= 320)
		   	{
		   		title.setTextSize(12);
		   		Description.setTextSize(7);
		   	}
			return row;
		}
		
	}
	
	/**
	 * Replaces the adapter, so it runs on the UI thread; it is reached through handler and after a
	 * delete.
	 */
	public void papulateList()
	{
		arrBookmarks = Tafseer_MyApp.bookmarkList.toArray(new String[0]);
	    // The sort is by string, so 10:1:1:A comes before 2:1:1:B, and row positions refer to this
	    // order.
	    Arrays.sort(arrBookmarks);	
	    
	    BookmarkCustomAdapter adapter = new BookmarkCustomAdapter(arrBookmarks);

	    bookmarks_list.setAdapter(adapter);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// The worker does no loading and only posts message 1, so papulateList runs on the
		// handler's thread after every resume and picks up changes made elsewhere.
		new Thread(new Runnable()
		{
			public void run()
			{
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}   	    
		}).start();
		
	}
	/**
	 * Dialog id handled by onCreateDialog; the handler removes it after populating the list.
	 */
	static final int DISPLAY_PROGRESS_DIALOG = 1;
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		switch (id) 
		{
		case DISPLAY_PROGRESS_DIALOG:
			try
			{
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(true);
				return pDialog;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		case DELETE_BOOKMARKE:
			try
			{
				AlertDialog.Builder Builder = new AlertDialog.Builder(BookMarks_List.this);
				Builder.setTitle("Delete Bookmark");
				// Field 3 of the selected sorted entry is the bookmark's name.
				Builder.setMessage("Do you want to delete "+ "\"" + arrBookmarks[Tafseer_MyApp.bookMarkPosition].split(":")[3] + "\"" + " bookmark ?");
				// Set the action buttons
				Builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
				{
             	public void onClick(DialogInterface dialog, int id) 
             	{
             		// The book, chapter and hadith are taken from fields 0 to 2 after the same
             		// separators are normalised as on a click.
             		String[] bookmarkInfo = arrBookmarks[Tafseer_MyApp.bookMarkPosition].replace(",", ":").replace(" Chapter ", "").replace(" Hadith ", "").split(":");
             		// An entry matches only when its book, chapter and hadith equal the selected
             		// entry's.
             		for(int i = 0;i < Tafseer_MyApp.bookmarkList.size(); i++)
             		{
             			String[] strbook = Tafseer_MyApp.bookmarkList.get(i).split(":");
             			if(Integer.parseInt(strbook[0]) == Integer.parseInt(bookmarkInfo[0]))
             			{
             				if( Integer.parseInt(strbook[1]) == Integer.parseInt(bookmarkInfo[1]))
             				{ 
             					if( Integer.parseInt(strbook[2]) == Integer.parseInt(bookmarkInfo[2]))
             					{
             						// Stepping i back after a removal keeps the next entry from
             						// being skipped, so every entry with the same three numbers is
             						// removed, whatever its name.
             						Tafseer_MyApp.bookmarkList.remove(i--);
             					}
             				}
             			}	
             			
             		}
             		
             		// Rebuilds the sorted array from the shortened list so row positions line up
             		// again.
             		papulateList();
                 }
             });
             
             Builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
             	public void onClick(DialogInterface dialog, int whichButton) {
             		
                 }
			}); 
             deleteBookmarkDilog = Builder.show();
             return deleteBookmarkDilog;
          		
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		default:
			break;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Expects book:chapter:hadith with a one-based chapter and hadith. For example, 2:5:10 sets
	 * whichTafseer 2, whichChapter 4 and whichHadith 9, and loadDataFromNet is true for any
	 * chapter after the first.
	 */
	private void GotoBookmark(String bookMark)
	{
		bookmarkInfo = bookMark.split(":");
		Tafseer_MyApp.whichTafseer = Integer.parseInt(bookmarkInfo[0]);
		Tafseer_MyApp.whichChapter = Integer.parseInt(bookmarkInfo[1]) - 1;
		Tafseer_MyApp.whichHadith = Integer.parseInt(bookmarkInfo[2]) - 1;
		Tafseer_MyApp.loadDataFromNet = Tafseer_MyApp.whichChapter>0;
		Tafseer_MyApp.previousReadingPageNumber = 0;
		Intent intent = new Intent(BookMarks_List.this,displaydata.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
