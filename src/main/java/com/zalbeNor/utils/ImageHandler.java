package com.zalbeNor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageHandler {
	/**
	 * To flip vertical the current bitmap
	 * 
	 * @param bmp
	 * @return the resultant flipped bitmap
	 */
	public Bitmap getFlipedVertical(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		loadImageParams(bmp);
		Matrix translationMatrix = new Matrix();
		translationMatrix.setTranslate(10, 10 + 2 * bmpHeight + bmpHeight);
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(1, -1);
		translationMatrix.postConcat(scaleMatrix);
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth,
				bmpHeight, translationMatrix, true);
	}

	/**
	 * To flip horizontal the current bitmap
	 * 
	 * @param bmp
	 * @return the resultant flipped bitmap
	 */
	public Bitmap getFlipedHorizantal(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		loadImageParams(bmp);
		Matrix translationMatrix = new Matrix();
		translationMatrix.setTranslate(bmpWidth, bmpHeight);
		translationMatrix.preScale(-1, 1);
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth,
				bmpHeight, translationMatrix, true);
	}

	/**
	 * To rotate the current bitmap by 180 degrees
	 * 
	 * @param bmp
	 * @param angle
	 *            not used
	 * @return the resultant rotated bitmap
	 */
	public Bitmap getRotated(Bitmap bmp, float angle) {
		if (bmp == null) {
			return null;
		}
		loadImageParams(bmp);
		Matrix m = new Matrix();
		m.postScale(1, 1);
		m.postRotate(180);
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth,
				bmpHeight, m, true);
	}

	/**
	 * Loads the required image parameters
	 */
	private void loadImageParams(Bitmap bmp) {
		bmpWidth = bmp.getWidth();
		bmpHeight = bmp.getHeight();
	}

	private int bmpWidth;
	private int bmpHeight;
}
