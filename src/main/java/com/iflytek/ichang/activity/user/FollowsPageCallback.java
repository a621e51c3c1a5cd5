/*
 * Applies one page of the follows list. On page 1 it re-enables pull-to-refresh and ends the
 * spinner. A success loads page 1 as the first page or appends later pages. Failures branch on end
 * of data, no network or error, and an empty first page gets an empty view.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

import java.util.List;

final class FollowsPageCallback implements HttpCallback {
    final FollowsListActivity activity;

    FollowsPageCallback(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(final VolleyError volleyError, final HttpResponse response) {
    	if(1 == activity.page){
    		activity.pullRefreshList.setPullToRefreshEnabled(true);
    		activity.pullRefreshList.onRefreshComplete();
    	}
    	
		if (response.result.isSuccess()) {
			// A cached reply leaves the counter unchanged, while a fresh one advances it, for
			// example from 1 to 2. It is stored only after the load handlers run, because they
			// branch on the old page.
			final int page = response.fromCache ? activity.page : activity.page + 1;
			List<User> users = response.result.getListBody(User.class);
			if(1 == activity.page){
				activity.onFirstPageLoaded(users);
			}else{
				activity.onNextPageLoaded(users);
			}
			activity.notifyLoadSuccess();
			activity.page = page;
		} else if (response.result.isNotData()) {
			activity.notifyLoadFailure();
		}else if(!NetworkUtils.isNetworkAvailable(activity.context)){
    		if (1 == activity.page) {
    			if(activity.users == null || activity.users.isEmpty()){
    				activity.showEmptyViewWithButton();
    			}
    			ToastUtil.showShortToast(R.string.network_error_message);
    		} else {
    			activity.showLoadError();
    		}
    	} else if (volleyError != null || 1 != activity.page) {
    		activity.showLoadError();
    	} else {
    		if(activity.users == null || activity.users.isEmpty()){
    			activity.showEmptyViewWithoutButton();
    		}
    		ToastUtil.showShortToast(R.string.http_connect_fail);
		}
	}
}
