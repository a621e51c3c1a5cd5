/*
 * Handles a follow reply. It clears the follow-request flag and the dialog. On success it stores
 * the server's friendStatus as the relation and updates the follow label and gender icon;
 * otherwise it shows a failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.Map;

final class PersonCenterFollowCallback implements HttpCallback {
	final PersonCenterActivity activity;

	PersonCenterFollowCallback(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		PersonCenterActivity.clearFollowRequesting(this.activity);
		this.activity.dismissDialog();
		if (response.result.isSuccess()) {
			Map<String, String> statusMap = response.result.getMapBody();
			// The relation comes from the friendStatus key of the map body, so a missing key
			// stores null.
			this.activity.relation = statusMap.get("friendStatus");
			CommonUtils.setFollowState(this.activity.relation, this.activity.genderLabel);
			this.activity.setGenderIcon(this.activity.relation);
			return;
		}
		ToastUtil.showShortToast("请求失败,请稍后重试!");
	}
}
