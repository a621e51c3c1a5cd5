/*
 * Click listener that calls loadPage(true) on the chorus list activity and ignores the clicked
 * view.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class ChorusLoadMoreClickListener implements View.OnClickListener {
    final ChorusListActivity activity;

    ChorusLoadMoreClickListener(ChorusListActivity chorusListActivity) {
        activity = chorusListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadPage(true);
    }
}
