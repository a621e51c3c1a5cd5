/*
 * HTTP callback that ignores both the error and the response, for requests whose result is not
 * acted on.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class EmptyResultListener implements HttpCallback {
	final SongRecordActivity activity;

	EmptyResultListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
	}
}
