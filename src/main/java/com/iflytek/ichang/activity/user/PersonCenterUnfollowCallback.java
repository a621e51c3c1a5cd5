/*
 * Handles an unfollow reply. It clears the follow-request flag and the dialog. On success it sets
 * the relation to none and updates the follow label and gender icon; on failure it shows a toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class PersonCenterUnfollowCallback implements HttpCallback {
	final PersonCenterActivity activity;

	PersonCenterUnfollowCallback(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		PersonCenterActivity.clearFollowRequesting(this.activity);
		this.activity.dismissDialog();
		if (response.result.isSuccess()) {
			// The relation is set locally to none rather than read from the response body.
			this.activity.relation = "none";
			CommonUtils.setFollowState(this.activity.relation, this.activity.genderLabel);
			this.activity.setGenderIcon(this.activity.relation);
			return;
		}
		ToastUtil.showShortToast("取消关注失败,请稍后重试!");
	}
}
