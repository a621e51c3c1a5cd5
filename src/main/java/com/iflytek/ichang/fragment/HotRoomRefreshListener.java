package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * 下拉刷新
 * 
 */
final class HotRoomRefreshListener implements m<ListView> {
    HotRoomRefreshListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    /**
     * Pull-to-refresh callback; it asks the fragment to refresh its room list.
     */
    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        KTVHotRoomFragment.refreshRooms(fragment);
    }
}
