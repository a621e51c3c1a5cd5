/*
 * Runs on the activity's handler after an avatar upload succeeds, and parses the JSON reply for
 * poster and showPoster. Without a poster it closes the dialog and shows a toast chosen by network
 * state. Otherwise it stores both urls and calls savePoster.
 */
package com.iflytek.ichang.activity.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class PersonCenterPosterTask implements Runnable {
	final PersonCenterUploadListener owner;
	final String text;

	PersonCenterPosterTask(PersonCenterUploadListener listener, String reply) {
		this.owner = listener;
		this.text = reply;
	}

	@Override
	public final void run() {
		String showPoster = null;
		JSONObject json = null;
		try {
			json = JSON.parseObject(this.text);
		} catch (RuntimeException e) {
			// An unparseable reply is treated as a missing poster below.
		}
		String poster = null;
		// A missing key and an unparseable reply both leave poster null.
		if (json != null && json.containsKey("poster")) {
			poster = json.getString("poster");
		}
		if (json != null && json.containsKey("showPoster")) {
			showPoster = json.getString("showPoster");
		}
		// TextUtils.isEmpty treats null and the empty string alike. showPoster is not checked and
		// may be stored as null.
		if (TextUtils.isEmpty(poster)) {
			this.owner.activity.dismissDialog();
			if (NetworkUtils.isNetworkConnected(this.owner.activity)) {
				ToastUtil.showShortToast(R.string.tip_request_failed);
				return;
			} else {
				ToastUtil.showShortToast(R.string.state_network_unavailable);
				return;
			}
		}
		// Both values are stored before savePoster reads them.
		this.owner.activity.poster = poster;
		this.owner.activity.posterSmall = showPoster;
		PersonCenterActivity.savePoster(this.owner.activity);
	}
}
