/*
 * Keeps the pinned header in step with the adapter: both a data change and an invalidation make
 * the list view recompute it through refreshPinnedHeader.
 */
package com.iflytek.ichang.views;

import android.database.DataSetObserver;

final class PinnedSectionDataObserver extends DataSetObserver {

    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        listView.refreshPinnedHeader();
    }

    @Override
    public final void onInvalidated() {
        listView.refreshPinnedHeader();
    }
}
