package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

final class RecommendRefreshListener2 implements m<ListView> {
    RecommendRefreshListener2(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    /**
     * Pulling to refresh repeats the initial load: ranking first, then the list with refresh set
     * to true.
     */
    public final void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.requestRanking();
        RecommendFragment.access$2000(this.fragment, true);
    }

    final RecommendFragment fragment;
}
