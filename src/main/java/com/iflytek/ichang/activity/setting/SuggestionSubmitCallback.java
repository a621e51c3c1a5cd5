/*
 * Reacts to the feedback submission reply. Success shows a toast and closes the feedback page.
 * Failure shows the network-error toast when offline, or a retry toast otherwise.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 提交意见反馈
 *
 */
final class SuggestionSubmitCallback implements HttpCallback {

	final SuggestionFeedbackActivity activity;

	SuggestionSubmitCallback(SuggestionFeedbackActivity suggestionFeedbackActivity) {
		super();
		activity = suggestionFeedbackActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		if (response.result.isSuccess()) {
			ToastUtil.showShortToast("意见反馈提交成功！");
			activity.finish();
		} else if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
			ToastUtil.showShortToast(R.string.toast_network_error);
		} else {
			ToastUtil.showShortToast("请求失败，请稍后再试");
		}
	}
}
