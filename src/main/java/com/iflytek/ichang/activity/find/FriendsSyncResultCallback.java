/*
 * Handles the reply to syncing contacts of one type. On success it loads that same type with mode
 * 1; statuses -100 and 307 open the no-permission dialog, and any other failure shows a network
 * toast.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;

final class FriendsSyncResultCallback implements HttpCallback {
	FriendsSyncResultCallback(FriendsListActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	final FriendsListActivity activity;
	final String type;

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		int status = response.result.status;
		if (response.result.isSuccess()) {
			activity.loadContacts(type, 1);
		} else {
			switch (status) {
			case -100:
			case 307:
				activity.showNoPermissionDialog();
				break;
			default:
				CommonUtils.showNetworkToast();
				break;
			}
		}
	}
}
