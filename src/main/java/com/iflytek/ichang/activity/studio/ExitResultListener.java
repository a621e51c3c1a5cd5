/*
 * Closes the activity once an HTTP request completes, whether the request failed or succeeded.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class ExitResultListener implements HttpCallback {
	final SongRecordActivity activity;

	ExitResultListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// The finishing check stops a second dismiss and finish when the activity is already
		// closing.
		if (!this.activity.isFinishing()) {
			this.activity.dismissDialog();
			this.activity.finish();
		}
	}
}
