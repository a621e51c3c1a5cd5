/*
 * Links the pull-to-refresh gesture on the works list to loadWorks(true). The true argument is
 * what separates a pull from the load-more and retry paths, which both pass false.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MyWorksRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyWorksListActivity activity;

	MyWorksRefreshListener(MyWorksListActivity worksActivity) {
		this.activity = worksActivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		this.activity.loadWorks(true);
	}
}
