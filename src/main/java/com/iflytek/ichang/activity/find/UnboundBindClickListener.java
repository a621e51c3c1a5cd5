/*
 * Sends the user to BindAccountCheckActivity with "PHONE_NO" and finishes
 * FindFriendsUnboundActivity, so going back from the bind screen skips the unbound page.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

import com.iflytek.ichang.activity.setting.BindAccountCheckActivity;

final class UnboundBindClickListener implements View.OnClickListener {
	final FindFriendsUnboundActivity activity;

	UnboundBindClickListener(FindFriendsUnboundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BindAccountCheckActivity.start(activity, "PHONE_NO");
		activity.finish();
	}
}
