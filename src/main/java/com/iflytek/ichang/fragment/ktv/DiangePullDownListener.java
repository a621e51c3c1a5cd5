/*
 * Pull-to-refresh handler for the Diange fragment that requests the columns again.
 * DiangeResultCallback later stops the indicator and replaces the list.
 */
package com.iflytek.ichang.fragment.ktv;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DiangePullDownListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final KtvDiangeFragment fragment;

    DiangePullDownListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        KtvDiangeFragment.requestColumns(this.fragment);
    }
}
