/*
 * Handles the reply to the account check on the bind page. A successful checkPhone or checkEmail
 * reply opens BindValidCodeActivity with the entered account, password and type. A failure becomes
 * a toast.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * 提交绑定的回调
 *
 */
final class BindAccountCheckCallback implements HttpCallback {

	final BindAccountCheckActivity activity;

	BindAccountCheckCallback(BindAccountCheckActivity bindAccountCheckActivity) {
		super();
		activity = bindAccountCheckActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// No dialog or toast is touched once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissDialog();
		// The request tag tells which call this reply belongs to; it must be a String or the cast
		// throws.
		final String tag = (String) response.tag;
		if (response.result.isSuccess()) {
			if ("checkPhone".equals(tag) || "checkEmail".equals(tag)) {
				BindValidCodeActivity.start(activity, activity.accountValue, activity.passwordValue, activity.accountType);
			}
		} else {
			// -300 and -301 report an already-bound phone or email. After those, the generic
			// failure toast appears only when connected with no Volley error; otherwise the
			// network toast is shown.
			if (-300 == response.result.status) {
				ToastUtil.showShortToast("该手机号已被绑定，请更换其他手机号再试");
			} else if (-301 == response.result.status) {
				ToastUtil.showShortToast("该邮箱已被绑定，请更换其他邮箱再试");
			} else if (NetworkUtils.isNetworkConnected(activity.context) && error == null) {
				ToastUtil.showShortToast(R.string.toast_bind_check_unsuccessful);
			} else {
				ToastUtil.showShortToast(R.string.toast_network_error);
			}
		}
	}
}
