/*
 * Opens a URL in an external app through a VIEW intent when it contains youtube.com, and in the
 * given WebView otherwise.
 */
package com.zalbeNor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class Browser {

	private Context mCtx;

	public Browser(Context ctx) {
		mCtx = ctx;
	}

	public boolean openPage(WebView webView, String url) {
		if (url.contains("youtube.com")) {
			mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			webView.loadUrl(url);
		}
		// Always reports the page as handled.
		return true;
	}
}
