/*
 * Receives the result of third-party authorisation for LoginActivity. On success it stores the
 * account, binds it under a platform key and starts the app's own third-party login, whose result
 * returns through the activity's login callback. needsRefresh is set only on error and cleared on
 * cancel or completion.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.share.bind.BindingStore;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ValueStore;
import com.iflytek.share.ShareCallback;
import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ThirdPartyLoginListener implements ShareCallback {
	final LoginActivity activity;

	ThirdPartyLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError() {
		// An error shows a message dialog instead of dismissing it, with needsRefresh set for the
		// activity to act on.
		activity.needsRefresh = true;
		activity.showMessageDialog(activity.context.getResources().getString(
				R.string.tip_tlogin_get_taccount_process), true, null);
	}

	@Override
	public final void onCancel() {
		this.activity.needsRefresh = false;
		this.activity.dismissDialog();
		ToastUtil.showShortToast(R.string.third_party_login_failed);
	}

	@Override
	public final void onComplete(AccountInfo accountInfo, SHARE_MEDIA platform) {
		activity.needsRefresh = false;
		this.activity.dismissDialog();// 第三方授权结束
		if ((!this.activity.isFinishing()) && (accountInfo != null)) {
			this.activity.thirdPartyUser = accountInfo;
			// the account info carries the access token, so it is not dumped to the log
			LogUtils.logInfo("tAssign", "call back with userInfo");
			// Stored under "tuser" so LoginResultListener can recover the account when the
			// activity's field is null.
			ValueStore.getInstance().put("tuser", accountInfo);
			String userId = accountInfo.userId;

			// Other platforms store no binding but still go on to the login below.
			if (SHARE_MEDIA.QQ == platform)
				BindingStore.getInstance().put("1", accountInfo);
			else if (SHARE_MEDIA.SINA == platform)
				BindingStore.getInstance().put("2", accountInfo);
			else if (SHARE_MEDIA.WEIXIN == platform)
				BindingStore.getInstance().put("7", accountInfo);

			activity.showMessageDialog(
					activity.context.getResources().getString(
							R.string.request_ichang_login), true, null);
			UserManager.getInstance().tlogin(userId, platform, this.activity.createLoginCallback());
		}
	}
}
