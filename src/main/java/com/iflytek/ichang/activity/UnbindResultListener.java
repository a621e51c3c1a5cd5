/*
 * Handles the unbind response for the room screen. It removes pending message 2, dismisses the
 * dialog, and reads a BindResult. Code 1 clears the application's stored code and bind results and
 * finishes; codes -1, 0 and 2 to 8 show a retry toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;

final class UnbindResultListener implements HttpCallback {
	final LSKTVActivity activity;

	UnbindResultListener(LSKTVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		this.activity.handler.removeMessages(2);
		this.activity.dismissDialog();
		BindResult bindResult = (response == null || response.result == null) ? null
				: response.result.getBody(BindResult.class);
		// A missing response, result or body shows the retry toast and leaves the binding state
		// unchanged.
		if (bindResult == null) {
			ToastUtil.showToastOnMainThread("请求失败，请稍后重试！");
			return;
		}
		// Codes outside -1 to 8 fall through the switch silently.
		switch (bindResult.code) {
		case -1:
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			ToastUtil.showToastOnMainThread("请求失败，请稍后重试！");
			break;
		case 1:
			ToastUtil.showToastOnMainThread("解绑成功");
			IchangApplication.getInstance().codeResult = null;
			IchangApplication.getInstance().bindResult = null;
			this.activity.finish();
		}
	}
}
