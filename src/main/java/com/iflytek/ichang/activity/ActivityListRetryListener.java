/*
 * Retry click handler that repeats the refresh steps: turns off pull-to-refresh, shows loading and
 * asks for activities in the current mode.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ActivityListRetryListener implements View.OnClickListener {
	final ActivityListActivity activity;
	
	ActivityListRetryListener( ActivityListActivity act ) {
		this.activity = act;
	}

	@Override
	public final void onClick( View v ) {
		activity.refreshList.setPullToRefreshEnabled( false );
		activity.showLoading();
		activity.requestActivities( activity.mode );
	}
	
}
