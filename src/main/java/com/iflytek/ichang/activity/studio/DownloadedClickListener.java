/*
 * Click listener that reloads the downloaded-songs list by calling the activity's loadSongs on
 * every click.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class DownloadedClickListener implements View.OnClickListener {
    final DownloadedActivity activity;

    DownloadedClickListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadSongs();
    }
}
