/*
 * One reply handler for every request on the bind verification page, chosen by the response's
 * String tag. A sent code shows a toast. A verified code starts bindPhone or bindEmail. A check
 * reply starts the resend countdown. A bind reply updates the cached user and closes the bind
 * pages. Failures become toasts.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

/**
 * 绑定验证码
 *
 */
final class BindValidCodeCallback implements HttpCallback {
	final BindValidCodeActivity activity;

	BindValidCodeCallback(BindValidCodeActivity bindValidCodeActivity) {
		super();
		activity = bindValidCodeActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// Replies that arrive after the page starts finishing are dropped before any UI work.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissDialog();
		final String tag = (String) response.tag;
		if (response.result.isSuccess()) {
			if ("getVerificationCode".equals(tag)) {
				ToastUtil.showShortToast(R.string.verification_send_ok);
			} else if (ApiUrls.getVerificationCodeApi.equals(tag)) {
				// A fresh MiguParam replaces any earlier one, so only the sessionID of the latest
				// code request stays on the activity.
				activity.miguParam = new MiguParam();
				activity.miguParam.sessionID = response.result.getBodyValue("sessionID");
				ToastUtil.showShortToast(R.string.verification_send_ok);
			} else if ("checkVerificationCode".equals(tag)) {
				// An accountType other than PHONE_NO or EMAIL leaves a verified code with no
				// follow-up call.
				if ("PHONE_NO".equals(activity.accountType)) {
					BindValidCodeActivity.bindPhone(activity);
				} else if ("EMAIL".equals(activity.accountType)) {
					BindValidCodeActivity.bindEmail(activity);
				}
			} else if ("checkPhone".equals(tag) || "checkEmail".equals(tag)) {
				activity.startCountDown();
			} else if ("bindPhone".equals(tag) || "bindEmail".equals(tag) || ApiUrls.bindPhoneApi.equals(tag) || ApiUrls.bindEmailApi.equals(tag) || ApiUrls.changeBindAccountApi.equals(tag)) {
				if ("PHONE_NO".equals(activity.accountType)) {
					UserManager.getInstance().refreshPhone(activity.accountName);
				} else if ("EMAIL".equals(activity.accountType)) {
					UserManager.getInstance().refreshEmail(activity.accountName);
				}
				UserManager.getInstance().refreshUserServicePassportUpgradeStatus("upgradeAble");
				ToastUtil.showShortToast("绑定成功");
				BindValidCodeActivity.finishBindPages(activity);
			}
		} else {
			// The -300/-301 already-bound messages are shown only when connected with no Volley
			// error. Any other failure shows the network-error toast.
			if (NetworkUtils.isNetworkConnected(activity.context) && error == null) {
				if (-300 == response.result.status) {
					ToastUtil.showShortToast("该手机号已被绑定，请更换其他手机号再试");
				} else if (-301 == response.result.status) {
					ToastUtil.showShortToast("该邮箱已被绑定，请更换其他邮箱再试");
				} else if ("getVerificationCode".equals(tag) || ApiUrls.getVerificationCodeApi.equals(tag)) {
					ToastUtil.showShortToast(R.string.verification_send_failed);
				} else {
					// A wrong-code toast appears only for a failed checkVerificationCode; any
					// other tag falls through to the bind-failed toast.
					if ("checkVerificationCode".equals(tag)) {
						ToastUtil.showShortToast("验证码错误，请重新输入");
					} else {
						ToastUtil.showShortToast("绑定失败");
					}
				}
			} else {
				ToastUtil.showShortToast(R.string.toast_network_error);
			}
		}
	}
}
