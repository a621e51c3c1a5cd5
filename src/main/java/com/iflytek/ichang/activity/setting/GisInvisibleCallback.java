/*
 * Applies the server reply to a hide-in-nearby switch change. For a logged-in user, success stores
 * the requested value in the cached user info. Failure rolls the switch back to the cached value
 * and shows a network or system toast. A logged-out user's switch is forced off.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class GisInvisibleCallback implements HttpCallback {
	final SystemSettingActivity activity;
	final boolean gisInvisible;

	GisInvisibleCallback(SystemSettingActivity systemSettingActivity, boolean invisible) {
		super();
		activity = systemSettingActivity;
		gisInvisible = invisible;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		activity.dismissDialog();
		// The listener is detached while the switch is reset so onCheckedChanged does not fire.
		activity.hideInNearbySwitch.setOnCheckedChangeListener(null);
		if (UserManager.getInstance().isLogin()) {
			if (response.result.isSuccess()) {
				UserManager.getMyUserInfo().setGisInvisible(gisInvisible);
			} else {
				// isGisInvisible still holds the value from before the request, since it is
				// written only on success, so this restores the earlier switch state.
				activity.hideInNearbySwitch.setChecked(UserManager.getMyUserInfo().isGisInvisible());
				// Only connectivity chooses between the two failure toasts; the Volley error is
				// not read.
				if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
					ToastUtil.showShortToast(R.string.toast_network_error);
				} else {
					ToastUtil.showShortToast(R.string.toast_system_error);
				}
			}
		} else {
			activity.hideInNearbySwitch.setChecked(false);
		}
		// The activity is reattached after every setChecked path above, so it hears the user's
		// next toggle again.
		activity.hideInNearbySwitch.setOnCheckedChangeListener(activity);
	}
}
