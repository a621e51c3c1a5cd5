/*
 * A click calls the hot room fragment's reload method, unlike the retry handler, which calls
 * reloadFirstPage.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 重新加载页面
 * 
 */
final class HotRoomReloadClickListener implements View.OnClickListener {
    HotRoomReloadClickListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.reload();
    }
}
