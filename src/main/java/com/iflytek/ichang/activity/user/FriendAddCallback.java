/*
 * Handles the reply to following a user. The dialog is dismissed first in every case. A success
 * updates the user's friend status and tells the activity; a failure shows a toast chosen by
 * whether the network is reachable.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class FriendAddCallback implements HttpCallback {
    final FollowsListActivity activity;
    final User user;

    FriendAddCallback(final FollowsListActivity activity, final User user) {
        this.activity = activity;
        this.user = user;
    }

	@Override
	public final void resultUI(final VolleyError volleyError, final HttpResponse response) {
    	activity.dismissDialog();
    	
		if (response.result.isSuccess()) {
			// Following turns "none" into "left" and "right" into "both". Any other status,
			// including "both" or null, ends as "left"; the literal-first equals keeps null from
			// throwing.
			if("none".equals(user.friendStatus)){
				user.friendStatus = "left";
			}else if("right".equals(user.friendStatus)){
				user.friendStatus = "both";
			}else{
				user.friendStatus = "left";
			}
			activity.onUserStatusChanged(user);
    	}else if(!NetworkUtils.isNetworkAvailable(activity.context)){
    		ToastUtil.showShortToast(R.string.network_error_message);
		} else {
			ToastUtil.showShortToast(R.string.friend_manage_add_error);
    	}
	}
}
