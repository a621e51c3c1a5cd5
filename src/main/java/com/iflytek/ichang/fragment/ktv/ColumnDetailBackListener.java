package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

/**
 * Runs the fragment's access$2200 when the action completes.
 */
final class ColumnDetailBackListener implements ActionListener {
    final /* synthetic */ KtvColumnDetailFragment fragment;

    ColumnDetailBackListener(KtvColumnDetailFragment ktvcolumndetailfragment) {
        this.fragment = ktvcolumndetailfragment;
    }

    @Override // com.iflytek.ichang.views.ActionListener
    public final void onComplete() {
        KtvColumnDetailFragment.access$2200(this.fragment);
    }
}
