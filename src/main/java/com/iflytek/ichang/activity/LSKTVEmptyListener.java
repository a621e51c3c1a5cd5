/*
 * Action listener for the KTV screen whose completion callback does nothing; it only fills the
 * ActionListener slot.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class LSKTVEmptyListener implements ActionListener {
    final LSKTVActivity activity;

    LSKTVEmptyListener(LSKTVActivity host) {
        activity = host;
    }

    @Override
    public final void onComplete() {
    }
}
