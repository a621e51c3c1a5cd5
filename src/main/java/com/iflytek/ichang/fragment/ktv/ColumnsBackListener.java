package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

/**
 * Reloads the columns when the action completes.
 */
final class ColumnsBackListener implements ActionListener {
    final KtvColumnsFragment fragment;

    ColumnsBackListener(KtvColumnsFragment ktvcolumnsfragment) {
        this.fragment = ktvcolumnsfragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.loadColumns();
    }
}
