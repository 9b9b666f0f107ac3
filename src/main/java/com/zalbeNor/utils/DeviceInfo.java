package com.zalbeNor.utils;

import android.os.Build;

public class DeviceInfo {

	/**
	 * True only where the platform lays out no right-to-left text itself (before Android 4.0),
	 * so that the caller has to reverse the lines.
	 */
	public boolean isArabicSupportEnabled() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
