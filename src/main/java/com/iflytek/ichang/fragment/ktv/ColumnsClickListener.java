/*
 * Click handler that reloads the column list with the fragment's loadColumns and keeps the current
 * page rather than resetting it.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

final class ColumnsClickListener implements View.OnClickListener {
    final KtvColumnsFragment fragment;

    ColumnsClickListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadColumns();
    }
}
