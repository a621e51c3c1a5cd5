package com.iflytek.ichang.fragment.ktv;

import android.view.View;

 final class KtvDiangeMoreClickListener implements View.OnClickListener {
    KtvDiangeMoreClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Only collapses to three columns when more than three are shown; a list of three or fewer
        // is left untouched.
        if (fragment.columns.size() > 3) {
            fragment.showColumns(3);
        }
        return;
    }

    final KtvDiangeFragment fragment;
}
