/*
 * Click listener that closes FriendsListActivity by calling finish on it.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

final class FriendsFinishClickListener implements View.OnClickListener {
	FriendsFinishClickListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
