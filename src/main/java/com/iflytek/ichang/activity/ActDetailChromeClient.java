package com.iflytek.ichang.activity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.ichang.utils.LogUtils;

/**
 * Logs page progress and closes the screen when the page calls an undefined goback.
 */
final class ActDetailChromeClient extends WebChromeClient {
	final ActDetailActivity activity;

	ActDetailChromeClient(ActDetailActivity paramActDetailActivity) {
		this.activity = paramActDetailActivity;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		LogUtils.logInfo("load", "process = " + paramInt);
		super.onProgressChanged(paramWebView, paramInt);
		return;
	}

	@Override
	public final boolean onConsoleMessage(
			ConsoleMessage paramConsoleMessage) {
		boolean flag = false;
		// Returning true only for the goback error consumes that message; all others pass to the
		// default handling.
		if ((paramConsoleMessage.message() != null)
				&& (paramConsoleMessage.message().contains(
						"goback is not defined"))) {
			this.activity.finish();
			flag = true;
		}
		return flag;
	}
}
