/*
 * Dialog callback for FriendsListActivity: any button click opens HomeActivity whatever the value
 * of which, and cancelling the dialog does nothing.
 */
package com.iflytek.ichang.activity.find;

import android.app.Dialog;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class FriendsDialogCallback implements DialogCallback {
	FriendsDialogCallback(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void onCancelDialog(Dialog dialog, Object param) {
	}

	@Override
	public void onButtonClicked(Dialog dialog, int which, Object param) {
		HomeActivity.start(activity);
	}
}
