package com.zalbeNor.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicUtilities {

	/**
	 * Returns the text with its Arabic letters in their joined presentation forms, in the same
	 * order. Text without Arabic letters comes back as it went in.
	 */
	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			e.printStackTrace();
			return text;
		}
	}
}
