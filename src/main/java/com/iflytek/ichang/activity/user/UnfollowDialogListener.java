/*
 * Connects the unfollow confirmation dialog to the follows list. Pressing the button at index 1
 * unfollows the captured user; any other button, or cancelling, changes nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class UnfollowDialogListener implements DialogCallback {
    final FollowsListActivity activity;
    final User user;

    UnfollowDialogListener(final FollowsListActivity activity, final User user) {
        this.activity = activity;
        this.user = user;
    }

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
	}
	@Override
	public final void onButtonClicked(Dialog dialog, int buttonIndex, Object extra) {
		if(buttonIndex == 1){
			activity.unfollowUser(user);
		}
	}
	
}
