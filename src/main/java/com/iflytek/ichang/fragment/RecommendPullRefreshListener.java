package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RecommendPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    RecommendPullRefreshListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    /**
     * Pulling to refresh repeats the initial load: ranking first, then the list with refresh set
     * to true.
     */
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.requestRanking();
        this.fragment.loadPage(true);
    }

    final RecommendFragment fragment;
}
