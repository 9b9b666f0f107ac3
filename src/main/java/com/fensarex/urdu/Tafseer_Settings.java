/*
 * Settings screen with six rows: reading-text size, font, text colour, background colour, side
 * margin and screen time-out, all stored in the SharedPreferences file "MY_SHARED_PREF". Tapping
 * one of the first five rows opens a managed dialog built in onCreateDialog. Its Ok handler writes
 * the chosen value to the preferences and calls PopulateList, which sets a new CustomListAdapter
 * whose getView reads the preferences again, so the row text updates. The time-out row carries a
 * checkbox that writes its flag as soon as it changes. Reset writes the default for every key,
 * while onSaveInstanceState and onRestoreInstanceState close an open dialog across recreation and
 * reopen it by its row number.
 */
package com.fensarex.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarex.urdu.zx.Hadith_Books_English_View.ColorPickerDialog;

import java.util.Locale;

public class Tafseer_Settings extends AppCompatActivity {

	/**
	 * The settings list, fetched again by PopulateList and by the reset handler set up in
	 * onRestoreInstanceState.
	 */
	ListView topiclist;
	AlertDialog.Builder menu;
	ArrayAdapter<String> adapter;
	WindowManager windowManager;
	Typeface font;
	/**
	 * Both picker dialogs are kept in fields so onSaveInstanceState can test whether either is
	 * showing.
	 */
	ColorPickerDialog colorPickerDilogTextColor;
	ColorPickerDialog colorPickerDilogTextBGcolor;
	public CheckBox checkbox1;

	/**
	 * Pixel size of the default display, measured once in onCreate; every text-size tier chain
	 * below compares against it.
	 */
	int width, height;
	/**
	 * Row last tapped, which is also the dialog id; it is saved in the bundle so the same dialog
	 * can be reopened after recreation.
	 */
	int DialogNo = 0;
	Boolean dilogWasShowing = false;

	/**
	 * These ids equal list row positions, because the click handler passes the row position
	 * straight to showDialog; row 5 (time-out) has no dialog id.
	 */
	final int DIALOG_FONTSIZE = 0;
	final int DIALOG_FONT = 1;
	final int DIALOG_COLOR = 2;
	final int DIALOG_BGCOLOR = 3;
	final int DIALOG_MARGIN = 4;

	/**
	 * True means the screen may time out; when false, onCreate sets FLAG_KEEP_SCREEN_ON on the
	 * window.
	 */
	boolean timeOutFlag = false;
	/**
	 * Margin choices are held as strings for the single-choice list and parsed back to int on Ok.
	 */
	String[] selectLineMargensize = { "2", "5", "8", "10", "15", "20", "25",
			"30", "35", "40", "45", "50", "55", "60", "65" };
	AlertDialog alertDialogForTextSize;
	/**
	 * Working value of the size slider, carried from its change callback to the Ok button.
	 */
	int sizeArb = 0;

	String[] listHeadings = { "Text Size", "Fonts", "Text Color",
			"Back Ground Color", "Sides Margin", "Screen Time out" };
	String[] listSubHeadings = { "Text Size", "Text Style", "Text Color",
			"Background Color", "Lines Margin", "Enable Screen Time Out" };
	/**
	 * Each name must match an asset file, because getView builds the path "Fonts/<NAME>.TTF" from
	 * the stored name.
	 */
	String[] selectFontFaceArabic = { "PDMS_ISLAMICFONT", "ARABICBOLD" };
	/**
	 * Selected index shared by the font and margin dialogs, written on each tap and read by their
	 * Ok handlers.
	 */
	int index_ = 0;
	AlertDialog alertDialogForFont;
	AlertDialog alertDialogForMargin;
	/**
	 * Last size and margin read from preferences by getView for rows 0 and 4.
	 */
	int size = 50;
	int margin = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		windowManager = getWindowManager();
		setContentView(R.layout.tafseer_setting);

		// Display.getWidth and getHeight give pixels for the current orientation, so each tier
		// below is tested in both portrait and landscape order.
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		TextView txt = (TextView) findViewById(R.id.SettingsText);
		txt.setText(getResources().getString(R.string.settings));

		// The first matching tier wins. For example, 720x1280 fails both 750x1200 tests but passes
		// width >= 600 && height >= 1024, giving size 20. A display below 240x320 in both
		// orientations matches nothing and keeps the layout's size.
		if (width >= 750 && height >= 1200) {
			txt.setTextSize(25);
		} else if (height >= 750 && width >= 1200) {
			txt.setTextSize(25);
		} else if (width >= 600 && height >= 1024) {
			txt.setTextSize(20);
		} else if (height >= 600 && width >= 1024) {
			txt.setTextSize(20);
		} else if (width >= 480 && height >= 800) {
			txt.setTextSize(15);
		} else if (height >= 480 && width >= 800) {
			txt.setTextSize(15);
		} else if (width >= 240 && height >= 400) {
			txt.setTextSize(13);
		} else if (height >= 240 && width >= 400) {
			txt.setTextSize(13);
		} else if (width >= 240 && height >= 320) {
			txt.setTextSize(12);
		} else if (height >= 240 && width >= 320) {
			txt.setTextSize(12);
		}

		SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF",
				MODE_PRIVATE);

		// Mirror the stored values into the subtitle array, using the same defaults as the reset
		// button.
		listSubHeadings[0] = "" + pref.getInt("fontSize", 25);
		listSubHeadings[1] = pref.getString("fontFace", "PDMS_ISLAMICFONT");
		listSubHeadings[2] = "" + pref.getInt("fontColorNew", -9294571);
		listSubHeadings[3] = "" + pref.getInt("BackGroundColorNew", -792369);
		listSubHeadings[4] = "" + pref.getInt("Margin", 20);
		timeOutFlag = pref.getBoolean("EnableScrTimeOut", true);

		PopulateList();
		Window win = getWindow();
		// Time-out is enabled by default; only a stored false keeps the screen on for this
		// activity.
		if (!timeOutFlag)
			win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Button btnReset = (Button) findViewById(R.id.ButtonReset);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref1 = getSharedPreferences("MY_SHARED_PREF",
						MODE_PRIVATE);

				// Each key gets its own edit and apply. apply updates the in-memory preferences at
				// once, so the adapter created below already reads the defaults.
				pref1.edit().putInt("fontSize", 25).apply();
				pref1.edit().putString("fontFace", "PDMS_ISLAMICFONT").apply();
				pref1.edit().putInt("fontColorNew", -9294571).apply();
				pref1.edit().putInt("Margin", 20).apply();
				pref1.edit().putInt("BackGroundColorNew", -792369).apply();
				pref1.edit().putBoolean("EnableScrTimeOut", true).apply();

				listSubHeadings[0] = "25";
				listSubHeadings[1] = "PDMS_ISLAMICFONT";
				listSubHeadings[2] = "-9294571";
				listSubHeadings[3] = "-792369";
				listSubHeadings[4] = "20";
				timeOutFlag = true;

				// A new adapter makes every row redraw from the freshly written preferences,
				// including the checkbox, which reads timeOutFlag.
				CustomListAdapter ap = new CustomListAdapter(
						Tafseer_Settings.this, R.layout.tafseer_itemsettings,
						listHeadings);

				ListView lv = (ListView) findViewById(R.id.SettingsList);
				lv.setAdapter(ap);
			}

		});

		Button btnDone = (Button) findViewById(R.id.buttonDone);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is left to save here, since every change was written to preferences when
				// it was confirmed.
				finish();
			}

		});
	}

	class CustomListAdapter extends ArrayAdapter<String> {

		CustomListAdapter(Context ctx, int listcellID, String[] headings) {
			super(ctx, listcellID, headings);
		}

		@Override
		@SuppressLint({ "RtlHardcoded", "SetTextI18n" })
		public View getView(int pos, View row, ViewGroup parent) {

			// A new row is inflated on every call and the passed-in row is never reused. This lets
			// row 5 swap to a different layout, and each row shows current preference values.
			row = getLayoutInflater().inflate(R.layout.tafseer_itemsettings,
					parent, false);
			TextView headingTxt = (TextView) row.findViewById(R.id.textView1);
			TextView subTxt = (TextView) row.findViewById(R.id.textViewChanging);

			SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF",
					MODE_PRIVATE);
			// With no stored face the name is "Arial", so the path becomes "Fonts/ARIAL.TTF".
			// Locale.ENGLISH keeps the upper-casing independent of the device language.
			String fontStyle = pref.getString("fontFace", "Arial");
			font = Typeface.createFromAsset(getAssets(), "Fonts/"
					+ fontStyle.toUpperCase(Locale.ENGLISH) + ".TTF");

			switch (pos) {
			case 0:
				headingTxt.setGravity(Gravity.RIGHT);
				headingTxt.setText(listHeadings[pos]);
				size = pref.getInt("fontSize", 25);

				// The size is shown in brackets, e.g. a stored 30 shows "[30]".
				subTxt.setText("[" + size + "]");

				// Same tiers as the activity title, with the subtitle kept a few points smaller
				// than the heading.
				if (width >= 750 && height >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (height >= 750 && width >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (width >= 600 && height >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (height >= 600 && width >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (width >= 480 && height >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (height >= 480 && width >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (width >= 240 && height >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (height >= 240 && width >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (width >= 240 && height >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				} else if (height >= 240 && width >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				}
				break;

			case 1:
				// Only this row's heading uses the loaded typeface, which previews the chosen
				// font.
				headingTxt.setTypeface(font);
				headingTxt.setGravity(Gravity.RIGHT);
				headingTxt.setText(listHeadings[pos]);
				subTxt.setText("[" + fontStyle + "]");

				if (width >= 750 && height >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (height >= 750 && width >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (width >= 600 && height >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (height >= 600 && width >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (width >= 480 && height >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (height >= 480 && width >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (width >= 240 && height >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (height >= 240 && width >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (width >= 240 && height >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				} else if (height >= 240 && width >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				}
				break;

			case 2:
				headingTxt.setGravity(Gravity.RIGHT);
				headingTxt.setText(listHeadings[pos]);

				int txtColor = pref.getInt("fontColorNew", -9294571);

				// Text and background get the same colour, so the placeholder text is hidden and
				// the row shows a solid swatch of the stored ARGB value.
				subTxt.setText("Text     Color");

				subTxt.setBackgroundColor(txtColor);
				subTxt.setTextColor(txtColor);

				if (width >= 750 && height >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (height >= 750 && width >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (width >= 600 && height >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (height >= 600 && width >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (width >= 480 && height >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (height >= 480 && width >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (width >= 240 && height >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (height >= 240 && width >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (width >= 240 && height >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				} else if (height >= 240 && width >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				}
				break;

			case 3:
				headingTxt.setGravity(Gravity.RIGHT);
				headingTxt.setText(listHeadings[pos]);
				subTxt.setText("[" + listSubHeadings[pos] + "]");
				int bgColor = pref.getInt("BackGroundColorNew", -792369);
				// This replaces the bracketed text set just above, and the matching text and
				// background colours again turn the row into a solid swatch.
				subTxt.setText("TextBGColor");
				subTxt.setBackgroundColor(bgColor);
				subTxt.setTextColor(bgColor);
				if (width >= 750 && height >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (height >= 750 && width >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (width >= 600 && height >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (height >= 600 && width >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (width >= 480 && height >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (height >= 480 && width >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (width >= 240 && height >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (height >= 240 && width >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (width >= 240 && height >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				} else if (height >= 240 && width >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				}
				break;

			case 4:
				headingTxt.setGravity(Gravity.RIGHT);
				headingTxt.setText(listHeadings[pos]);
				// Stored margin shown in brackets, e.g. "[20]".
				margin = pref.getInt("Margin", 20);
				subTxt.setText("[" + margin + "]");

				if (width >= 750 && height >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (height >= 750 && width >= 1200) {
					subTxt.setTextSize(20);
					headingTxt.setTextSize(25);
				} else if (width >= 600 && height >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (height >= 600 && width >= 1024) {
					subTxt.setTextSize(18);
					headingTxt.setTextSize(20);
				} else if (width >= 480 && height >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (height >= 480 && width >= 800) {
					subTxt.setTextSize(13);
					headingTxt.setTextSize(15);
				} else if (width >= 240 && height >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (height >= 240 && width >= 400) {
					subTxt.setTextSize(12);
					headingTxt.setTextSize(13);
				} else if (width >= 240 && height >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				} else if (height >= 240 && width >= 320) {
					subTxt.setTextSize(10);
					headingTxt.setTextSize(12);
				}
				break;
			}

			// The screen time-out row uses its own layout with a checkbox
			if (pos == 5) {
				row = getLayoutInflater().inflate(R.layout.timeoutcheck,
						parent, false);
				TextView timeoutHeadingTxt = (TextView) row
						.findViewById(R.id.arabicsupport);
				timeoutHeadingTxt.setText(listHeadings[pos]);
				timeoutHeadingTxt.setGravity(Gravity.LEFT);

				TextView timeoutSubTxt = (TextView) row
						.findViewById(R.id.textViewChanging);
				// listSubHeadings[5] is not assigned anywhere in this class, so it keeps its
				// initial text.
				timeoutSubTxt.setText("[" + listSubHeadings[pos] + "]");
				timeoutSubTxt.setGravity(Gravity.LEFT);

				if (width >= 750 && height >= 1200) {
					timeoutSubTxt.setTextSize(20);
					timeoutHeadingTxt.setTextSize(25);
				} else if (height >= 750 && width >= 1200) {
					timeoutSubTxt.setTextSize(20);
					timeoutHeadingTxt.setTextSize(25);
				} else if (width >= 600 && height >= 1024) {
					timeoutSubTxt.setTextSize(18);
					timeoutHeadingTxt.setTextSize(20);
				} else if (height >= 600 && width >= 1024) {
					timeoutSubTxt.setTextSize(18);
					timeoutHeadingTxt.setTextSize(20);
				} else if (width >= 480 && height >= 800) {
					timeoutSubTxt.setTextSize(13);
					timeoutHeadingTxt.setTextSize(15);
				} else if (height >= 480 && width >= 800) {
					timeoutSubTxt.setTextSize(13);
					timeoutHeadingTxt.setTextSize(15);
				} else if (width >= 240 && height >= 400) {
					timeoutSubTxt.setTextSize(12);
					timeoutHeadingTxt.setTextSize(13);
				} else if (height >= 240 && width >= 400) {
					timeoutSubTxt.setTextSize(12);
					timeoutHeadingTxt.setTextSize(13);
				} else if (width >= 240 && height >= 320) {
					timeoutSubTxt.setTextSize(10);
					timeoutHeadingTxt.setTextSize(12);
				} else if (height >= 240 && width >= 320) {
					timeoutSubTxt.setTextSize(10);
					timeoutHeadingTxt.setTextSize(12);
				}

				checkbox1 = (CheckBox) row.findViewById(R.id.checkBox1);
				// The state is set before the listener is attached, so drawing the row does not
				// trigger a preference write.
				checkbox1.setChecked(timeOutFlag);

				checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The new state goes to the field, to Tafseer_MyApp.timeOutFlag and to the
						// preferences. The window flag set in onCreate is not changed here; the
						// stored value is read again on the next onCreate.
						timeOutFlag = isChecked;
						Tafseer_MyApp.timeOutFlag = timeOutFlag;
						SharedPreferences pref11 = getSharedPreferences(
								"MY_SHARED_PREF", MODE_PRIVATE);
						pref11.edit()
								.putBoolean("EnableScrTimeOut", timeOutFlag)
								.apply();

					}
				});
			}

			return row;
		}

	}

	/**
	 * Each call builds a new adapter, so all rows reread preferences, and registers the row click
	 * listener again.
	 */
	public void PopulateList() {
		topiclist = (ListView) findViewById(R.id.SettingsList);
		CustomListAdapter ap = new CustomListAdapter(this,
				R.layout.tafseer_itemsettings, listHeadings);
		topiclist.setAdapter(ap);

		topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DialogNo = position;
				// Managed dialogs are cached per id, and onCreateDialog runs only once per id
				// until it is removed. Removing ids 0 to 4 makes the next dialog rebuild from
				// current preferences.
				for (int i = 0; i < 5; i++) {
					removeDialog(i);
				}
				// Position 5 has no case in onCreateDialog, so it goes to the base implementation.
				showDialog(position);
			}
		});

	}

	@SuppressLint({ "InflateParams", "SetTextI18n" })
	@Override
	protected Dialog onCreateDialog(int id) {
		// Final so the Ok handlers created below can write to it after this method returns.
		final SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF",
				MODE_PRIVATE);

		switch (id) {
		case DIALOG_FONTSIZE:
			int sizeAr = pref.getInt("fontSize", 25);

			LayoutInflater inflater = LayoutInflater.from(this);
			final View thisDialog = inflater.inflate(
					R.layout.custom_arb_size_dialog, null);
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setTitle("Text Size");
			alt_bld.setView(thisDialog);

			SeekBar sbArb = (SeekBar) thisDialog
					.findViewById(R.id.ArbSizeSeekBar);
			final TextView txtArbSize = (TextView) thisDialog
					.findViewById(R.id.txtArbSize);
			final TextView txtArbView = (TextView) thisDialog
					.findViewById(R.id.txtArbView);
			txtArbSize.setText("Size " + sizeAr);
			// The slider runs 0 to 70 and maps to sizes 10 to 80 through a +10 offset; a stored 25
			// becomes progress 15.
			sbArb.setMax(70);

			txtArbView.setTypeface(Typeface.createFromAsset(getAssets(),
					"Fonts/ARIAL.TTF"));
			txtArbView.setText("Hadith");
			txtArbView.setTextSize(sizeAr + 10);
			txtArbView.setTextColor(Color.BLACK);
			txtArbView.setGravity(Gravity.CENTER);
			// Seeded with the stored size, so pressing Ok without moving the slider saves the same
			// value.
			sizeArb = sizeAr;
			sbArb.setProgress(sizeAr - 10);

			sbArb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// E.g. progress 40 gives size 50, shown in the label and applied to the
					// preview text.
					sizeArb = progress + 10;
					txtArbSize.setText("Size " + sizeArb);
					txtArbView.setTextSize(sizeArb);
				}
			});

			Button okBtn = (Button) thisDialog.findViewById(R.id.ButtonOk);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Save, close, then rebuild the list so row 0 shows the new size.
					pref.edit().putInt("fontSize", sizeArb).apply();

					alertDialogForTextSize.dismiss();

					PopulateList();
				}
			});

			Button btnCancel = (Button) thisDialog
					.findViewById(R.id.ButtonCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialogForTextSize.cancel();
				}
			});

			// Stored in the field before returning. The button handlers reach the dialog through
			// this field, and onSaveInstanceState checks it with isShowing.
			alertDialogForTextSize = alt_bld.create();
			return alertDialogForTextSize;

		case DIALOG_FONT:
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, selectFontFaceArabic);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			menu = new AlertDialog.Builder(this);
			menu.setTitle("Select Style");

			String fontArab = pref.getString("fontFace", "PDMS_ISLAMICFONT");
			// Reset before the search, so a stored name that matches no entry preselects the first
			// font.
			index_ = 0;
			for (int i = 0; i < selectFontFaceArabic.length; i++) {
				// If the stored name matches no entry, the first font is chosen.
				if (selectFontFaceArabic[i].equals(fontArab)) {
					index_ = i;
				}
			}

			// Each tap only records the index; nothing is saved until Ok.
			menu.setSingleChoiceItems(selectFontFaceArabic, index_,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							index_ = which;
						}
					})
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The name string is saved, and getView turns it into the
									// asset path.
									pref.edit()
											.putString(
													"fontFace",
													selectFontFaceArabic[index_])
											.apply();

									PopulateList();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			// show() displays the dialog and returns it; it is kept so onSaveInstanceState can
			// detect it.
			alertDialogForFont = menu.show();
			return alertDialogForFont;

		case DIALOG_COLOR:
			int txtColor = pref.getInt("fontColorNew", -9294571);

			// The picker opens on the stored colour. Cancel does nothing, so the preference stays
			// unchanged.
			colorPickerDilogTextColor = new ColorPickerDialog(this, txtColor);
			colorPickerDilogTextColor.setAlphaSliderVisible(true);
			colorPickerDilogTextColor.setButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The colour is read from the picker only when Ok is pressed.
							int color = colorPickerDilogTextColor.getColor();
							pref.edit().putInt("fontColorNew", color).apply();

							PopulateList();
						}
					});
			colorPickerDilogTextColor.setButton2("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

			return colorPickerDilogTextColor;

		case DIALOG_BGCOLOR:
			int bgColor = pref.getInt("BackGroundColorNew", -792369);

			// Same flow as the text colour picker, but for the background key.
			colorPickerDilogTextBGcolor = new ColorPickerDialog(this, bgColor);
			colorPickerDilogTextBGcolor.setAlphaSliderVisible(true);
			colorPickerDilogTextBGcolor.setButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							int color = colorPickerDilogTextBGcolor.getColor();
							pref.edit()
									.putInt("BackGroundColorNew", color)
									.apply();
							PopulateList();
						}
					});
			colorPickerDilogTextBGcolor.setButton2("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

			return colorPickerDilogTextBGcolor;

		case DIALOG_MARGIN:
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, selectLineMargensize);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			menu = new AlertDialog.Builder(this);
			menu.setTitle("Select Line margin");

			int currentMargin = pref.getInt("Margin", 20);
			// Strings are compared, e.g. a stored 20 matches "20" at index 5.
			for (int i = 0; i < selectLineMargensize.length; i++) {
				if (selectLineMargensize[i].equals("" + currentMargin)) {
					index_ = i;
				}
			}

			menu.setSingleChoiceItems(selectLineMargensize, index_,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							index_ = which;
						}
					})
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The chosen string is parsed back to int, e.g. index 3 gives
									// "10", saved as 10.
									pref.edit()
											.putInt(
													"Margin",
													Integer.parseInt(selectLineMargensize[index_]))
											.apply();

									PopulateList();

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			alertDialogForMargin = menu.show();
			return alertDialogForMargin;
		}
		// Any other id, including 5, goes to the base implementation.
		return super.onCreateDialog(id);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Setting the layout again creates new views, so the list and both buttons are wired again
		// below.
		setContentView(R.layout.tafseer_setting);

		setTitle("Settings");

		SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF",
				MODE_PRIVATE);

		// Mirror the stored values again, with the same defaults as onCreate.
		listSubHeadings[0] = "" + pref.getInt("fontSize", 25);
		listSubHeadings[1] = pref.getString("fontFace", "PDMS_ISLAMICFONT");
		listSubHeadings[2] = "" + pref.getInt("fontColorNew", -9294571);
		listSubHeadings[3] = "" + pref.getInt("BackGroundColorNew", -792369);
		listSubHeadings[4] = "" + pref.getInt("Margin", 20);

		PopulateList();

		DialogNo = savedInstanceState.getInt("DialogNo");
		dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");

		// Remove the cached ids first so the reopened dialog is rebuilt from current preferences
		// rather than a stale instance.
		if (dilogWasShowing) {
			for (int i = 0; i < 5; i++) {
				removeDialog(i);
			}
			showDialog(DialogNo);
		}

		Button btnReset = (Button) findViewById(R.id.ButtonReset);
		// Same reset steps as in onCreate, applied to the newly inflated button.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences pref1 = getSharedPreferences("MY_SHARED_PREF",
						MODE_PRIVATE);

				pref1.edit().putInt("fontSize", 25).apply();
				pref1.edit().putString("fontFace", "PDMS_ISLAMICFONT").apply();

				pref1.edit().putInt("fontColorNew", -9294571).apply();
				pref1.edit().putInt("Margin", 20).apply();
				pref1.edit().putInt("BackGroundColorNew", -792369).apply();
				pref1.edit().putBoolean("EnableScrTimeOut", true).apply();

				listSubHeadings[0] = "25";
				listSubHeadings[1] = "PDMS_ISLAMICFONT";
				listSubHeadings[2] = "-9294571";
				listSubHeadings[3] = "-792369";
				listSubHeadings[4] = "20";
				timeOutFlag = true;

				CustomListAdapter ap = new CustomListAdapter(
						Tafseer_Settings.this, R.layout.tafseer_itemsettings,
						listHeadings);

				// Stored in topiclist, so later code sees the list from the new layout.
				topiclist = (ListView) findViewById(R.id.SettingsList);
				topiclist.setAdapter(ap);

			}

		});

		Button btnDone = (Button) findViewById(R.id.buttonDone);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The row number is saved in every case; it is used only when dilogWasShowing is also
		// true.
		outState.putInt("DialogNo", DialogNo);

		// Cleared first, then set by any of the five dialogs that is currently showing.
		dilogWasShowing = false;

		// Each open dialog is dismissed here, so the restore path can reopen it rather than
		// carrying the old window across.
		if ((colorPickerDilogTextColor != null && colorPickerDilogTextColor
				.isShowing())) {
			colorPickerDilogTextColor.dismiss();
			dilogWasShowing = true;
		}

		if ((colorPickerDilogTextBGcolor != null && colorPickerDilogTextBGcolor
				.isShowing())) {
			colorPickerDilogTextBGcolor.dismiss();
			dilogWasShowing = true;
		}

		if ((alertDialogForTextSize != null && alertDialogForTextSize
				.isShowing())) {
			alertDialogForTextSize.dismiss();
			dilogWasShowing = true;
		}

		if ((alertDialogForFont != null && alertDialogForFont.isShowing())) {
			alertDialogForFont.dismiss();
			dilogWasShowing = true;
		}

		if ((alertDialogForMargin != null && alertDialogForMargin.isShowing())) {
			alertDialogForMargin.dismiss();
			dilogWasShowing = true;
		}

		// Read by onRestoreInstanceState to decide whether to call showDialog(DialogNo).
		outState.putBoolean("dilogWasShowing", dilogWasShowing);
		// Drops the managed dialog for this id so it is not saved with the activity's managed
		// dialogs; reopening is left to the flag.
		removeDialog(DialogNo);
	}
}
