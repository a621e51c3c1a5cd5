/*
 * A click ends the list's refresh state, shows loading, and requests the next page of my rooms,
 * matching the load-more listener.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 点击后隐藏底部视图并重新加载
 * 
 */
final class MyRoomRetryClickListener implements View.OnClickListener {
    MyRoomRetryClickListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.listView.onRefreshComplete();
        fragment.showLoading();
        KTVMYRoomFragment.requestNextPage(fragment);
    }

}
