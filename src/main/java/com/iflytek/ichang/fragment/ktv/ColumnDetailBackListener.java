package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of songs when the action completes.
 */
final class ColumnDetailBackListener implements ActionListener {
    final /* synthetic */ KtvColumnDetailFragment fragment;

    ColumnDetailBackListener(KtvColumnDetailFragment ktvcolumndetailfragment) {
        this.fragment = ktvcolumndetailfragment;
    }

    @Override // com.iflytek.ichang.views.ActionListener
    public final void onComplete() {
        KtvColumnDetailFragment.loadMoreSongs(this.fragment);
    }
}
