/*
 * Retries the hot room list. It ends the list's refresh state, shows the fragment's loading view,
 * and then requests the next page through KTVHotRoomFragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 点击后隐藏底部视图并重新加载
 * 
 */
final class HotRoomEmptyRetryClickListener implements View.OnClickListener {
    HotRoomEmptyRetryClickListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listView.onRefreshComplete();// footview 消失
        fragment.showLoading();
        KTVHotRoomFragment.requestNextPage(fragment);
    }

}
