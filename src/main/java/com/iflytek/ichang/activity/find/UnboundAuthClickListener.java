/*
 * Starts third-party account binding from FindFriendsUnboundActivity: the loader from createLoader
 * is set on contactSource first, so it is attached before bind runs with the platform listener.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

final class UnboundAuthClickListener implements View.OnClickListener {
	UnboundAuthClickListener(FindFriendsUnboundActivity activity) {
		this.activity = activity;
	}

	final FindFriendsUnboundActivity activity;

	@Override
	public void onClick(View v) {
		activity.contactSource.setListener(activity.createLoader());
		activity.contactSource.bind(activity.createPlatformListener(), null);
	}
}
