package com.fensarex.urdu.zx.Hadith_Books_English_View;

/**
 * One item of a Costummenu: its caption, its icon and the id that the listener switches on.
 */
public class custummenuitem {

	private String mCaption = "";
	private int mImageResourceId = -1;
	private int mId = -1;

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public String getCaption() {
		return mCaption;
	}

	public void setImageResourceId(int imageResourceId) {
		mImageResourceId = imageResourceId;
	}

	public int getImageResourceId() {
		return mImageResourceId;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
