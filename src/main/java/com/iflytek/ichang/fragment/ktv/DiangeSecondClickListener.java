/*
 * On click, opens the second column. The size check above one guards index 1, so with one column
 * or none the tap does nothing.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

final class DiangeSecondClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeSecondClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.columns.size() > 1) {
            KtvDiangeFragment.openColumn(this.fragment, 1);
        }
    }
}
