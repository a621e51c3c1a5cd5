/*
 * Handles the reply to a follow request sent by WorksHeaderHolder.followUser. Whatever the
 * outcome, it clears the header's followRequesting flag and dismisses the progress dialog. On
 * success it styles the tapped button with the server's friendStatus and stores that value as the
 * button's tag, which WorksHeaderHolder.onClick later reads to choose between follow and unfollow.
 */
package com.iflytek.ichang.views;

import android.widget.Button;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class FollowResultCallback implements HttpCallback {
	final WorksHeaderHolder header;
	final Button button;

	FollowResultCallback(WorksHeaderHolder header, Button button) {
		this.header = header;
		this.button = button;
	}

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		this.header.followRequesting = false;
		((WorksDetailsActivity) this.header.context).dismissDialog();
		if (response.result.isSuccess()) {
			String relation = (String) response.result.getMapBody().get("friendStatus");
			CommonUtils.setFollowButtonStyle(relation, this.button, false);
			this.button.setTag(relation);
			// 合唱才能同步互相关注状态
			if (this.header.isChorus && this.header.works.cUser != null
					&& this.header.works.uid == this.header.works.cUser.uid) {
				// Reached only for a chorus whose works.uid equals cUser.uid, so both buttons show
				// the same person. The button that was not tapped is given the same style and tag.
				if (this.button == this.header.followButton) {
					CommonUtils.setFollowButtonStyle(relation, this.header.chorusButton, false);
					this.header.chorusButton.setTag(relation);
				} else {
					CommonUtils.setFollowButtonStyle(relation, this.header.followButton, false);
					this.header.followButton.setTag(relation);
				}
			}
		} else
			ToastUtil.showShortToast("请求失败,请稍后重试!");
	}
}
