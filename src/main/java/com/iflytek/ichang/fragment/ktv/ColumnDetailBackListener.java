package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of songs when the action completes.
 */
final class ColumnDetailBackListener implements ActionListener {
    final KtvColumnDetailFragment fragment;

    ColumnDetailBackListener(KtvColumnDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        KtvColumnDetailFragment.loadMoreSongs(this.fragment);
    }
}
