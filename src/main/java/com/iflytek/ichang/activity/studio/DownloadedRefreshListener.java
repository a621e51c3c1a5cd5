/*
 * Action listener for the downloaded-songs screen: when the action completes, it reloads the song
 * list through the activity's loadSongs.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class DownloadedRefreshListener implements ActionListener {
    final DownloadedActivity activity;

    DownloadedRefreshListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.loadSongs();
    }
}
