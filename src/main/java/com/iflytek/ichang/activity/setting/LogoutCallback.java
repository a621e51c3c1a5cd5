/*
 * Finishes logout once the server replies. Status 200 removes the third-party binding that matches
 * the login account type, opens HomeActivity, stops the IM manager and clears the stored KTV
 * binding results. Other statuses show a failure toast worded by network state.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.share.bind.BindingStore;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

final class LogoutCallback implements HttpCallback {
	final SystemSettingActivity activity;

	LogoutCallback(SystemSettingActivity systemSettingActivity) {
		super();
		activity = systemSettingActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// Success is tested as status 200 directly.
		int status = response.result.status;
		// The progress dialog is dismissed before either branch runs.
		if (activity.logoutDialog.isShowing())
			activity.logoutDialog.dismiss();
		if (200 == status) {
			try {
				// For a QQ, Sina or WeChat login still authorised with that platform, its entry is
				// removed from BindingStore.bindings and saved, then the share helper fetches that
				// platform's user info.
				if ("tencent".equals(activity.accountType)) {
					if (OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QQ))
					{
						BindingStore.getInstance().bindings.remove("1");
						BindingStore.save();
						activity.getShareHelper(activity).getUserInfo(SHARE_MEDIA.QQ);
					}
				} else if ("sina".equals(activity.accountType)) {
					if (OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA))
					{
						BindingStore.getInstance().bindings.remove("2");
						BindingStore.save();	
						activity.getShareHelper(activity).getUserInfo(SHARE_MEDIA.SINA);
					}
				} else if ("weixin".equals(activity.accountType)) {
					if (OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN))
					{
						BindingStore.getInstance().bindings.remove("7");
						BindingStore.save();	
						activity.getShareHelper(activity).getUserInfo(SHARE_MEDIA.WEIXIN);
					}
				}
			} catch (Exception e) {
				// Failures while clearing bindings are only logged, so logout still goes on to the
				// home page.
				e.printStackTrace();
			}
			HomeActivity.start(activity);
			ImManager.getInstance().stop();
			// Logging out also drops the KTV room binding.
			IchangApplication.getInstance().codeResult = null;
			IchangApplication.getInstance().bindResult = null;
			// No toast is shown once the activity is finishing.
			if (!activity.isFinishing())
				ToastUtil.showShortToast("注销成功");

		} else if (!activity.isFinishing()) {
			if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext()))
				ToastUtil.showShortToast("注销失败,请检查你的网络!");
			else
				ToastUtil.showShortToast("注销失败，请稍后重试！");
		}
	}
}
