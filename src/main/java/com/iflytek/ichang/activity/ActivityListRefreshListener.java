/*
 * When the action completes, turns off pull-to-refresh on the activity's list, shows loading and
 * asks again for activities in the activity's current mode.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class ActivityListRefreshListener implements ActionListener {
	final ActivityListActivity activity;
	
	ActivityListRefreshListener( ActivityListActivity act ) {
		this.activity = act;
	}
	
	@Override
	public final void onComplete() {
		activity.refreshList.setPullToRefreshEnabled( false );
		activity.showLoading();
		activity.requestActivities( activity.mode );
	}

}
