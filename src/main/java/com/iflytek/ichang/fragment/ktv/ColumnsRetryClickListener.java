package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * Retry: resets the page and then reloads the columns.
 */
final class ColumnsRetryClickListener implements View.OnClickListener {
    final KtvColumnsFragment fragment;

    ColumnsRetryClickListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvColumnsFragment.resetPage(this.fragment);
        this.fragment.loadColumns();
    }
}
