/*
 * Pulling down the my room list reloads it from the first page through
 * KTVMYRoomFragment.reloadFirstPage; the refreshView argument is ignored.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新
 * 
 */
final class MyRoomRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    MyRoomRefreshListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        KTVMYRoomFragment.reloadFirstPage(fragment);
    }
}
