/*
 * Routes taps in the follows list. Tapping a row opens that user's page unless it is the signed-in
 * user. Tapping the friend button acts only when someone is signed in; otherwise it starts login.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.adapter.FollowListListener;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

final class FollowsItemListener implements FollowListListener{
    final FollowsListActivity activity;

    FollowsItemListener(FollowsListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(User user) {
		if(-1 == activity.currentUid || activity.currentUid != user.uid){
			activity.openPersonCenter(user);
		}
	}
	
	@Override
	public final void onFriendClick(User user) {
		if(-1 != activity.currentUid){
			activity.onFollowButtonClick(user);
		}else{
			UserManager.getInstance().login();
		}
	}
	
}
