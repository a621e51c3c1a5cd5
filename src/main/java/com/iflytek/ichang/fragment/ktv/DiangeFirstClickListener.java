/*
 * On click, opens the first column of the fragment's list. The emptiness check guards index 0, so
 * an empty list ignores the tap.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.utils.EmptyUtils;

final class DiangeFirstClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeFirstClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (EmptyUtils.isNotEmpty(this.fragment.columns)) {
            KtvDiangeFragment.openColumn(this.fragment, 0);
        }
    }
}
