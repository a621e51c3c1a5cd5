package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * Click counterpart of ColumnDetailBackListener; it loads the next page the same way.
 */
final class ColumnDetailClickListener implements View.OnClickListener {
    final KtvColumnDetailFragment fragment;

    ColumnDetailClickListener(KtvColumnDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvColumnDetailFragment.loadMoreSongs(this.fragment);
    }
}
