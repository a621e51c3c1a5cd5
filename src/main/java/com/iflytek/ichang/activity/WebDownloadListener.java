/*
 * Download listener for the web screen. It ignores the user agent, content disposition, MIME type
 * and length and passes on only the URL.
 */
package com.iflytek.ichang.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the page is handed to the system, which downloads it or opens it in the
 * browser.
 */
final class WebDownloadListener implements DownloadListener {
	final TitleWebActivity activity;

	WebDownloadListener(TitleWebActivity titleWebActivity) {
		this.activity = titleWebActivity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// If no app can handle the URL, the ActivityNotFoundException is caught and nothing else
		// happens.
		try {
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
