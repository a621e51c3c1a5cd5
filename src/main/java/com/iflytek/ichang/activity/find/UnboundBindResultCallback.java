/*
 * Once a phone number is bound, opens FriendsListActivity and finishes FindFriendsUnboundActivity
 * so that it leaves the back stack.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.share.bind.BindCallback;

final class UnboundBindResultCallback implements BindCallback {
	UnboundBindResultCallback(FindFriendsUnboundActivity activity) {
		this.activity = activity;
	}

	final FindFriendsUnboundActivity activity;

	@Override
	public void onBound(String mobileNum) {
		FriendsListActivity.launch(activity.context);
		activity.finish();
	}
}
