/*
 * Pull-to-refresh listener for the follows list. It answers every pull by calling the activity's
 * loadFirstPage and does not use the pulled view itself.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FollowsListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FollowsListActivity activity;

    FollowsListRefreshListener(FollowsListActivity followsListActivity) {
        this.activity = followsListActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadFirstPage();
    }
}
