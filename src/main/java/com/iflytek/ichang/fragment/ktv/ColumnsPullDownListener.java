package com.iflytek.ichang.fragment.ktv;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh handler: runs access$1400 before loading columns again.
 */
final class ColumnsPullDownListener implements m<ListView> {
    final /* synthetic */ KtvColumnsFragment fragment;

    ColumnsPullDownListener(KtvColumnsFragment ktvcolumnsfragment) {
        this.fragment = ktvcolumnsfragment;
    }

    @Override // com.handmark.pulltorefresh.library.m
    public final void a(PullToRefreshBase<ListView> refreshView) {
        KtvColumnsFragment.access$1400(this.fragment);
        this.fragment.loadColumns();
    }
}
