/*
 * Handles the reply to unfollowing a user. The dialog is closed through the activity's context,
 * cast to BaseFragmentActivity. A success updates the user's friend status and notifies the
 * activity; a failure shows either a network toast or a delete-error toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class FriendRemoveCallback implements HttpCallback {
    final FollowsListActivity activity;
    final User user;

    FriendRemoveCallback(final FollowsListActivity activity, final User user) {
        this.activity = activity;
        this.user = user;
    }

	@Override
	public final void resultUI(final VolleyError volleyError, final HttpResponse response) {
    	((BaseFragmentActivity) activity.context).dismissDialog();
    	
		if (response.result.isSuccess()) {
			// Unfollowing turns "left" into "none" and "both" into "right". Any other status,
			// including "right" or null, ends as "none"; the literal-first equals keeps null from
			// throwing.
			if("left".equals(user.friendStatus)){
				user.friendStatus = "none";
			}else if("both".equals(user.friendStatus)){
				user.friendStatus = "right";
			}else{
				user.friendStatus = "none";
			}
			activity.onUserStatusChanged(user);
    	}else if(!NetworkUtils.isNetworkAvailable(activity.context)){
    		ToastUtil.showShortToast(R.string.network_error_message);
		} else {
			ToastUtil.showShortToast(R.string.friend_manage_delete_error);
    	}
	}
}
