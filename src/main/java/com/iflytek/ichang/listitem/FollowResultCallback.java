/*
 * Completion handler for the follow request: it closes the progress dialog, then on success reads
 * friendStatus from the response body and pushes it to the row and its activity; on failure it
 * shows a retry toast.
 */
package com.iflytek.ichang.listitem;

import android.app.Dialog;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class FollowResultCallback implements HttpCallback {
	final ContactItemHolder owner;
	final Dialog dialog;
	final int userId;

	FollowResultCallback(ContactItemHolder owner, Dialog dialog, int userId) {
		this.owner = owner;
		this.dialog = dialog;
		this.userId = userId;
	}

	// 回调方法
	public final void resultUI(VolleyError error, HttpResponse response) {
		// The dialog is dismissed before the result is checked, so it closes on both success and
		// failure.
		dialog.dismiss();
		if (response.result.isSuccess()) {
			String friendStatus = (String) response.result.getMapBody().get("friendStatus");
			owner.updateFollowState(userId, friendStatus);
			owner.activity.updateFriendStatus(userId, friendStatus);
		} else {
			ToastUtil.showShortToast("请求失败,请稍后重试!");
		}
	}
}
