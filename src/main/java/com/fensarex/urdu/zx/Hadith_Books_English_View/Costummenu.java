/*
 * Builds a popup menu from the item list each time show is called. It picks the number of items
 * per row from the current orientation, fills a table row by row and shows it at the bottom of the
 * anchor's window. Each item's click handler first hides the popup when hide-on-select is set,
 * then hands the item to the listener. isShowing and hide act on the popup made by the latest show
 * call.
 */
package com.fensarex.urdu.zx.Hadith_Books_English_View;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarex.urdu.R;

import java.util.ArrayList;

/**
 * A menu that pops up at the bottom of the screen, its items in rows, each its icon over its
 * caption. The screens open it with the MENU key.
 */
public class Costummenu {

	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(custummenuitem selection);
	}

	private final Context mContext;
	private final OnMenuItemSelectedListener mListener;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<custummenuitem> mMenuItems = new ArrayList<custummenuitem>();
	private PopupWindow mPopupWindow;
	private boolean mHideOnSelect = true;
	private int mItemsPerLinePortrait = 3;
	private int mItemsPerLineLandscape = 6;

	public Costummenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater inflater) {
		mContext = context;
		mListener = listener;
		mLayoutInflater = inflater;
	}

	public void setHideOnSelect(boolean hideOnSelect) {
		mHideOnSelect = hideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		mItemsPerLinePortrait = count;
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		mItemsPerLineLandscape = count;
	}

	public void setMenuItems(ArrayList<custummenuitem> items) {
		// The list reference is kept as given, so changes made to it later appear at the next
		// show.
		mMenuItems = items;
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	public void hide() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public void show(View anchor) {
		int perLine = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? mItemsPerLineLandscape : mItemsPerLinePortrait;
		TableLayout table = (TableLayout) mLayoutInflater.inflate(R.layout.custom_menu, null);
		TableRow row = null;
		for (int i = 0; i < mMenuItems.size(); i++) {
			// A new row starts at every multiple of perLine; with 3 per line, items 0, 3 and 6
			// start rows. Item 0 always starts one, so row is set before it is first used.
			if (i % perLine == 0) {
				row = new TableRow(mContext);
				table.addView(row);
			}
			final custummenuitem item = mMenuItems.get(i);
			// Inflating with the row as parent but without attaching lets the row's layout
			// parameters apply; the view is added to the row below.
			View itemView = mLayoutInflater.inflate(R.layout.custom_menu_item, row, false);
			((ImageView) itemView.findViewById(R.id.custom_menu_item_icon)).setImageResource(item.getImageResourceId());
			((TextView) itemView.findViewById(R.id.custom_menu_item_caption)).setText(item.getCaption());
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mHideOnSelect) {
						hide();
					}
					mListener.MenuItemSelectedEvent(item);
				}
			});
			row.addView(itemView);
		}
		// Each show replaces the field with a new popup. The false argument makes that popup not
		// focusable.
		mPopupWindow = new PopupWindow(table, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
