/*
 * A pull-to-refresh gesture on the hot room list reloads it from the first page through
 * KTVHotRoomFragment.reloadFirstPage; the refreshView argument is not used.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新
 * 
 */
final class HotRoomRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    HotRoomRefreshListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        KTVHotRoomFragment.reloadFirstPage(fragment);
    }
}
