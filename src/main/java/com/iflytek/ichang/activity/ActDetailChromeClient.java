/*
 * Chrome client for the activity-detail web view. It logs each page-load progress value and closes
 * the owning activity when a console message reports that goback is not defined.
 */
package com.iflytek.ichang.activity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.ichang.utils.LogUtils;

final class ActDetailChromeClient extends WebChromeClient {
	final ActDetailActivity activity;

	ActDetailChromeClient(ActDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		LogUtils.logInfo("load", "process = " + newProgress);
		super.onProgressChanged(view, newProgress);
		return;
	}

	@Override
	public final boolean onConsoleMessage(
			ConsoleMessage consoleMessage) {
		boolean handled = false;
		// Only a message containing that text is marked handled. Every other message, including
		// one with a null text, returns false.
		if ((consoleMessage.message() != null)
				&& (consoleMessage.message().contains(
						"goback is not defined"))) {
			this.activity.finish();
			handled = true;
		}
		return handled;
	}
}
