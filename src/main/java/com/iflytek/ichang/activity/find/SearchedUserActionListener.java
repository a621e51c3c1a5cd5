/*
 * Handles taps on searched users: a row opens that user's PersonCenterActivity, and the friend
 * button follows the user when currentUserId is not -1 or starts login otherwise.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.FollowListListener;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

final class SearchedUserActionListener implements FollowListListener {
	SearchedUserActionListener(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onItemClick(User user) {
		PersonCenterActivity.open(activity.context2, user.uid);
	}

	@Override
	public void onFriendClick(User user) {
		// followUser is reached only when a current user id is set.
		if (-1 != activity.currentUserId) {
			activity.followUser(user);
		} else {
			// 尚未登录
			UserManager.getInstance().login();
		}
	}
}
