package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * 下拉刷新
 * 
 */
final class MyRoomRefreshListener implements m<ListView> {
    MyRoomRefreshListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    /**
     * Pull-to-refresh callback that refreshes the rooms.
     */
    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        KTVMYRoomFragment.refreshRooms(fragment);
    }
}
