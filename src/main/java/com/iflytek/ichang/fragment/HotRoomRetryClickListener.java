/*
 * A click reloads the hot room list from its first page, the same call the pull-to-refresh
 * listener makes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 点击刷新歌房列表
 * 
 */
final class HotRoomRetryClickListener implements View.OnClickListener {
    HotRoomRetryClickListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void onClick(View view) {
        KTVHotRoomFragment.reloadFirstPage(fragment);
    }
}
