/*
 * Receives the answer from the unfollow confirmation dialog built in
 * WorksHeaderHolder.confirmUnfollow. When the button reported as index 1 is pressed, it sends an
 * unFollowUser request for the chosen user, unless the header's shared followRequesting flag shows
 * that a follow or unfollow request is already running. The reply goes to UnfollowResultCallback.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;
import android.widget.Button;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class UnfollowConfirmListener implements DialogCallback {
	final WorksHeaderHolder header;
	final Button button;
	final int userId;

	UnfollowConfirmListener(WorksHeaderHolder header, Button button, int userId) {
		this.header = header;
		this.button = button;
		this.userId = userId;
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object extra) {
		
	}

	@Override
	public void onButtonClicked(Dialog dialog, int index, Object extra) {
		// Any index other than 1 is ignored.
		if (index == 1) {
			if (!this.header.followRequesting) {
				// The flag is set before sending, so taps made during the request are dropped;
				// UnfollowResultCallback clears it.
				this.header.followRequesting = true;
				((WorksDetailsActivity) this.header.context).showMessageDialog("请求中...", true, null);
				HttpRequest httpRequest = new HttpRequest("unFollowUser");
				httpRequest.put("fid", this.userId);
				httpRequest.put("uid", UserManager.getInstance().getCurUser().getId());
				ApiClient.sendRequest(this.header.context, httpRequest, new UnfollowResultCallback(this.header,
						this.button));
			}
		}
	}
}
