/*
 * Web view client that loads every requested URL in the same web view and returns true to claim
 * the navigation.
 */
package com.iflytek.ichang.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebOverrideClient extends WebViewClient {
	final TitleWebActivity activity;
	
	WebOverrideClient(TitleWebActivity titleWebActivity) {
		this.activity = titleWebActivity;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		return true;
	}
}
