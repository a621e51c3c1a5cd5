/*
 * Click listener that closes FindFriendsUnboundActivity by calling finish on it.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

final class UnboundFinishClickListener implements View.OnClickListener {
	UnboundFinishClickListener(FindFriendsUnboundActivity activity) {
		this.activity = activity;
	}

	final FindFriendsUnboundActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
