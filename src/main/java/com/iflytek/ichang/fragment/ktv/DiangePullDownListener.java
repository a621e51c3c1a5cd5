package com.iflytek.ichang.fragment.ktv;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh for the song-picking home page.
 */
final class DiangePullDownListener implements m<ListView> {
    final /* synthetic */ KtvDiangeFragment fragment;

    DiangePullDownListener(KtvDiangeFragment ktvdiangefragment) {
        this.fragment = ktvdiangefragment;
    }

    @Override // com.handmark.pulltorefresh.library.m
    public final void a(PullToRefreshBase<ListView> refreshView) {
        KtvDiangeFragment.access$1400(this.fragment);
    }
}
