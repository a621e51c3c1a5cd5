/*
 * Shows a thank-you toast after a feedback submission succeeds; failures produce no message.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class FeedbackResultListener implements HttpCallback {
	final SongRecordActivity activity;

	FeedbackResultListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// The error argument is not read; success is judged only from the response's result.
		if (response.result.isSuccess()) {
			ToastUtil.showShortToast("感谢你的反馈，我们会在审核后尽快处理!");
		}
	}
}
