/*
 * Reloads the column list through the fragment's loadColumns when an ActionListener action
 * completes, and keeps the current page instead of resetting it.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

final class ColumnsBackListener implements ActionListener {
    final KtvColumnsFragment fragment;

    ColumnsBackListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.loadColumns();
    }
}
