package com.fensarex.urdu;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asks before the chapter list closes the app. Yes saves the bookmarks and finishes the list;
 * No only dismisses the dialog.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

	private final Tafseer_Surah_List activity;

	public CustomDialogClass(Tafseer_Surah_List activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_yes) {
			activity.WriteBookmarks();
			activity.finish();
		}
	}
}
