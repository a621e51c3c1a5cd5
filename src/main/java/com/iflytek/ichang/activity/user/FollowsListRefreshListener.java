package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * A pull-to-refresh gesture reloads the first page.
 */
final class FollowsListRefreshListener implements m<ListView> {
    final FollowsListActivity activity;

    FollowsListRefreshListener(FollowsListActivity followsListActivity) {
        this.activity = followsListActivity;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadFirstPage();
    }
}
