/*
 * On click, opens the third column. A size above two is required for index 2, so shorter lists
 * ignore the tap.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

final class DiangeThirdClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeThirdClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.columns.size() > 2) {
            KtvDiangeFragment.openColumn(this.fragment, 2);
        }
    }
}
