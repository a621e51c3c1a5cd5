package com.iflytek.ichang.fragment.ktv;

import android.view.View;

 final class KtvDiangeMoreClickListener implements View.OnClickListener {
    KtvDiangeMoreClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Index 3 exists only when there are at least four columns.
        if (fragment.columns.size() > 3) {
            KtvDiangeFragment.openColumn(fragment, 3);
        }
        return;
    }

    final KtvDiangeFragment fragment;
}
