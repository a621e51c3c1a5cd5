package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * Click counterpart of ColumnDetailBackListener; it invokes the same access$2200.
 */
final class ColumnDetailClickListener implements View.OnClickListener {
    final /* synthetic */ KtvColumnDetailFragment fragment;

    ColumnDetailClickListener(KtvColumnDetailFragment ktvcolumndetailfragment) {
        this.fragment = ktvcolumndetailfragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        KtvColumnDetailFragment.access$2200(this.fragment);
    }
}
