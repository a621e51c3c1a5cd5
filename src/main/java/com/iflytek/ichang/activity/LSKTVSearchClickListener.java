/*
 * Opens the KTV song search screen with the flag set to false; the host's context is cast to
 * Activity, so it must be one.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.view.View;

import com.iflytek.ichang.activity.studio.SearchKTVSongActivity;

final class LSKTVSearchClickListener implements View.OnClickListener {
    final LSKTVActivity activity;

    LSKTVSearchClickListener(LSKTVActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        SearchKTVSongActivity.start((Activity) activity.context, false);
    }
}
