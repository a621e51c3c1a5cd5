/*
 * Handles the reply to an unFollowUser request. Whatever the outcome, it clears followRequesting
 * and dismisses the progress dialog. On success it sets the tapped button's style and tag to
 * "none", which WorksHeaderHolder.onClick treats as not followed, so the next tap follows again.
 */
package com.iflytek.ichang.views;

import android.widget.Button;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class UnfollowResultCallback implements HttpCallback {
	final WorksHeaderHolder header;
	final Button button;

	UnfollowResultCallback(WorksHeaderHolder header, Button button) {
		this.header = header;
		this.button = button;
	}

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		this.header.followRequesting = false;
		((WorksDetailsActivity) this.header.context).dismissDialog();
		if (response.result.isSuccess()) {
			CommonUtils.setFollowButtonStyle("none", this.button, false);
			this.button.setTag("none");
			// 合唱才能同步互相关注状态
			if (this.header.isChorus && this.header.works.cUser != null
					&& this.header.works.uid == this.header.works.cUser.uid) {
				// For a chorus sung by the same uid on both parts, the other button shows the same
				// user, so it is reset to "none" as well.
				if (this.button == this.header.followButton) {
					CommonUtils.setFollowButtonStyle("none", this.header.chorusButton, false);
					this.header.chorusButton.setTag("none");
				} else {
					CommonUtils.setFollowButtonStyle("none", this.header.followButton, false);
					this.header.followButton.setTag("none");
				}
			}
		} else
			ToastUtil.showShortToast("请求失败,请稍后重试!");
	}
}
