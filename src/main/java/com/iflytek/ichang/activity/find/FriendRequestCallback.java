/*
 * Handles the reply to a friend request sent from SearchedFriendsListActivity. It closes the
 * progress dialog, then either advances the user's friendStatus and redraws the result list, or
 * shows a failure toast chosen by network state.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class FriendRequestCallback implements HttpCallback {
	FriendRequestCallback(SearchedFriendsListActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	final SearchedFriendsListActivity activity;
	final User user;

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		activity.dismissDialog();
		if (response.result.isSuccess()) {
			// Status transitions: "none" becomes "left", "right" becomes "both", and any other
			// value, including null or "both", becomes "left".
			if ("none".equals(user.friendStatus)) {
				user.friendStatus = "left";
			} else if("right".equals(user.friendStatus)){
				user.friendStatus = "both";
			}else{
				user.friendStatus = "left";
			}
			// updateFriendStatus does not redraw, so the list is notified to show the new status.
			activity.resultAdapter.updateFriendStatus(user);
			activity.resultAdapter.notifyDataSetChanged();
		} else {
			// When offline the toast reports a network error; otherwise it reports that the invite
			// failed.
			if (!NetworkUtils.isNetworkConnected(activity.context2)) {
				ToastUtil.showShortToast(R.string.abc_network_error);
			} else {
				ToastUtil.showShortToast(R.string.abc_friends_invite_fail);
			}
		}
	}
}
