/*
 * Handles the response of a login request for LoginActivity. The request URL arrives in the
 * response tag, and the result status chooses between success, a third-party retry and a failure
 * toast. If the activity's third-party account is null, it is recovered from ValueStore under
 * "tuser", the key ThirdPartyLoginListener writes.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ValueStore;
import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class LoginResultListener implements HttpCallback {
	final LoginActivity activity;

	LoginResultListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// Returns early once the activity is finishing, so no dialog or toast touches a closing
		// screen.
		if (this.activity.isFinishing())
			return;
		this.activity.dismissDialog();
		String api = (String) response.tag;
		int status = response.result.status;
		if (200 == status) {
			// A 200 status from any other API shows nothing and closes nothing.
			if ((ApiUrls.loginApi.equals(api)) || (ApiUrls.tLoginApi.equals(api))) {

				ToastUtil.showShortToast(R.string.login_success_hint);
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
			}

		} else if ((ApiUrls.tLoginApi.equals(api)) && (108 == status)) {
			// Status 108 on the third-party login retries with the cached account instead of
			// showing a failure toast.
			if (this.activity.thirdPartyUser == null)
				this.activity.thirdPartyUser = ((AccountInfo) ValueStore.getInstance().get("tuser"));

			if (this.activity.thirdPartyUser == null)
				ToastUtil.showShortToast(R.string.third_party_login_failed);
			else
				LoginActivity.loginWithUser(this.activity.thirdPartyUser);
		} else {
			// The network check comes first, so with no connection the network hint wins even when
			// the status is 108.
			if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance()
					.getApplicationContext()))
				ToastUtil.showShortToast(R.string.login_failed_net_fail_hint);
			else if (108 == status)
				ToastUtil.showShortToast(R.string.login_failed_name_or_pwd_null_hint);
			else
				ToastUtil.showShortToast(R.string.login_failed_hint);

		}
	}
}
