/*
 * When the ActionListener completes, stops the list's refresh indicator, shows loading and
 * requests the next hot room page, the same steps as the empty retry click.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 隐藏底部视图并重新加载
 * 
 */
final class HotRoomLoadMoreListener implements ActionListener {
    HotRoomLoadMoreListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void onComplete() {
        fragment.listView.onRefreshComplete();// footview 消失
        fragment.showLoading();
        KTVHotRoomFragment.requestNextPage(fragment);
    }
}
