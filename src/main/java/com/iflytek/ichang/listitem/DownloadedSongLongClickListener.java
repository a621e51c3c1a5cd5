/*
 * Turns a long press on a downloaded song row into the activity's delete confirmation for that
 * song.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.domain.studio.Song;

final class DownloadedSongLongClickListener implements View.OnLongClickListener {
    final SongItem owner;
    final DownloadedActivity activity;
    final Song song;
    DownloadedSongLongClickListener(SongItem owner, DownloadedActivity activity, Song song) {
        this.owner = owner;
        this.activity = activity;
        this.song = song;
    }
    @Override
    public final boolean onLongClick(View v) {
        activity.showDeleteConfirm(song);
        // Returning true consumes the press, so no normal click fires after it.
        return true;
    }
}
