/*
 * Handles the recommended-songs entry. It opens the full recommended list only when more than ten
 * songs are already held, and otherwise asks the activity to load recommended songs.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class RecommendSongClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    RecommendSongClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        // songList keeps every fetched song, while selectedSongs is cut to ten, so this count can
        // exceed ten.
        if (this.activity.songList.size() > 10) {
            ListRecommendSongActivity.start(this.activity, this.activity.mode, this.activity.songList);
        } else {
            this.activity.loadRecommendSongs();
        }
    }
}
