/*
 * Handles each activity-list reply for ActivityListActivity and updates its list and footer state.
 * A reply is dropped once the activity is finishing. It is also dropped when the mode stored in
 * response.tag no longer equals the activity's mode, so a reply for a tab left earlier cannot
 * overwrite the current one. page holds the next page to load: page 1 replaces the list and later
 * pages append. Cached replies neither append nor advance page.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

import java.util.List;

final class ActivityListResultCallback implements FirstResultCallback {
	final ActivityListActivity activity;

	ActivityListResultCallback( ActivityListActivity act ) {
		this.activity = act;
	}

	@Override
	public final void resultUI( VolleyError error, HttpResponse response ) {

		if ( activity.isFinishing() ) {
			return;
		} else {
			if ( 1 == activity.page ) {
				// Ends the refresh on first-page replies, even when the reply is then dropped for
				// a stale mode.
				activity.refreshList.onRefreshComplete();
			}
		}

		String mode;
		mode = ( String ) response.tag;
		//为支持tab切换，在response中加上模式参数，并在返回时比较当前的模式参数是否与发送时的相同
		if ( !StringUtils.isAllWhitespace( mode ) &&  mode.equalsIgnoreCase( activity.mode ) ) {
			if ( response.result.isSuccess() ) {
				List<ActivityInfo> list = response.result
						.< ActivityInfo > getListBody( ActivityInfo.class );
				if ( 1 == activity.page ) {
					ActivityListActivity.setActivities( activity, list );
				} else if ( !response.fromCache ) {
					ActivityListActivity.appendActivities( activity, list );
				}
				ActivityListActivity.notifyLoadSucceeded( activity );
				if ( !response.fromCache ) {
					activity.page++;
				}
			} else if ( response.result.isNotData() ) {
				if ( 1 == activity.page ) {
					ActivityListActivity.showEmptyView( activity );
					ActivityListActivity.notifyLoadFailed( activity );
				} else {
					ActivityListActivity.notifyLoadFailed( activity );
				}
			} else {
				// On later pages a failure shows a toast and the footer error, with text chosen by
				// connectivity. On page 1 only the activity's load-failed or network-error handler
				// runs.
				if ( NetworkUtils.isNetworkConnected( activity.context ) ) {
					if ( 1 == activity.page ) {
						ActivityListActivity.notifyLoadFailed( activity );
					} else {
						ToastUtil.showShortToast( R.string.contacts_loaded_fail );
						ActivityListActivity.showLoadError( activity );
					}
				} else {
					if ( 1 == activity.page ) {
						ActivityListActivity.showNetworkError( activity );
					} else {
						ToastUtil.showShortToast( R.string.contacts_loaded_network_fail );
						ActivityListActivity.showLoadError( activity );
					}
				}

			}
		}
	}
}
