/*
 * Click listener that calls loadPage(false) on the chorus list activity, the same call
 * ChorusRefreshListener makes on completion.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class ChorusReloadClickListener implements View.OnClickListener {
    final ChorusListActivity activity;

    ChorusReloadClickListener(ChorusListActivity chorusListActivity) {
        activity = chorusListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadPage(false);
    }
}
