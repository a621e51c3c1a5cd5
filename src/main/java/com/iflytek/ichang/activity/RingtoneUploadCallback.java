/*
 * Handles the ringtone upload reply while the edit screen is open. It closes the progress dialog
 * and shows the success dialog for ringStatus 226 or a failure toast for -503. A failed request
 * shows a network toast instead. Finally it clears isActive so another upload can start.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class RingtoneUploadCallback implements HttpCallback {

	final RingtoneEditActivity activity;

	RingtoneUploadCallback(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {

		if (!this.activity.isFinishing()) {
			this.activity.dismissDialog();
			String ringStatus = response.result.getBodyValue("ringStatus");
			if (response.result.isSuccess()) {
				// Any other ringStatus on a successful reply shows nothing.
				if ("226".equals(ringStatus))
					this.activity.showSubmitSuccessDialog();
				else if ("-503".equals(ringStatus)) {
					ToastUtil.showShortToast("设置失败");
				}
			} else {
				CommonUtils.showNetworkToast();
			}
			this.activity.isActive = false;
		}
	}

}
