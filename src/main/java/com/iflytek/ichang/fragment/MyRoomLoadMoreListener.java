/*
 * On ActionListener completion, stops the my room list's refresh indicator, shows loading and
 * requests the next page; MyRoomRetryClickListener runs the same three steps on click.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 隐藏底部视图并重新加载
 * 
 */
final class MyRoomLoadMoreListener implements ActionListener {
    MyRoomLoadMoreListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onComplete() {
        fragment.listView.onRefreshComplete();// footview 消失
        fragment.showLoading();
        KTVMYRoomFragment.requestNextPage(fragment);
    }
}
