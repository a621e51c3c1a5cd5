/*
 * Processes the server's page of matched contacts for FriendsListActivity. On success each item is
 * appended to contactResponses and counted into totalCount or pageSize by its isUser flag; then
 * the header and list are shown or hidden and the adapter is redrawn. A no-data reply shows the
 * empty result on page 1 or the loaded state on later pages. Statuses -100 and 307 open the
 * no-permission dialog, and any other failure shows a network toast.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.util.List;

final class FriendsContactResultCallback implements FirstResultCallback {
	FriendsContactResultCallback(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		activity.dismissDialog();
		if (response.result.isSuccess()) {
			List<UserContactResponse> items = response.result.getListBody(UserContactResponse.class);
			// 注册用户和未注册用户
			for (UserContactResponse item : items) {
				// Nothing here resets these counters, so they keep growing across pages; for
				// example, two pages of 3 users and 2 non-users each leave totalCount 6 and
				// pageSize 4.
				if (item.isUser) {
					activity.totalCount++;
				} else {
					activity.pageSize++;
				}
				activity.contactResponses.add(item);
			}

			// The check is on the accumulated list, so an empty later page still keeps the list
			// visible.
			if (activity.contactResponses.size() > 0) {
				activity.headerView.setVisibility(View.VISIBLE);
				activity.refreshList.setVisibility(View.VISIBLE);
				activity.updateLoadingState(activity.loadingController, activity.contactAdapter);
			} else {
				activity.refreshList.setVisibility(View.GONE);
			}
			activity.contactAdapter.notifyDataSetChanged();
			LogUtils.logDebug(FriendsListActivity.TAG, JSONArray.toJSONString(items));
		} else if (response.result.isNotData()) {
			if (activity.currentPage == 1) {
				activity.showEmptyResult();
			} else if (activity.currentPage > 1) {
				activity.updateLoadedState();
			}
		} else {
			switch (response.result.status) {
			case -100:
			case 307:
				activity.showNoPermissionDialog();
				break;
			default:
				CommonUtils.showNetworkToast();
			}
		}
	}
}
