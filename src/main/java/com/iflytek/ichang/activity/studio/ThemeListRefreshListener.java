/*
 * Pull-to-refresh restarts paging at page 1 and reloads the theme lists.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ThemeListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ThemeListActivity activity;
	
	ThemeListRefreshListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page must be reset before loading so the request asks for the first page.
		this.activity.page = 1;
		this.activity.loadSongLists();
	}
}
