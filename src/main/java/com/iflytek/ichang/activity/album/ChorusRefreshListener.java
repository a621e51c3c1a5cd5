/*
 * ActionListener whose onComplete calls loadPage(false) on the chorus list activity, as the reload
 * click does.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.views.ActionListener;

final class ChorusRefreshListener implements ActionListener {
    final ChorusListActivity activity;

    ChorusRefreshListener(ChorusListActivity chorusListActivity) {
        activity = chorusListActivity;
    }

    @Override
    public final void onComplete() {
        activity.loadPage(false);
    }
}
