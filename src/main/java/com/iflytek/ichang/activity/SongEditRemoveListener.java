/*
 * Removes a song from the adapter and shows the decremented count using the
 * kroom_selected_song_count format. Clicks while the adapter is missing or empty are ignored and
 * leave songCount unchanged.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.adapter.SongListener;
import com.iflytek.ttk.chang.R;

final class SongEditRemoveListener implements SongListener {
    final KTVRoomSongEditActivity activity;

    SongEditRemoveListener(KTVRoomSongEditActivity host) {
        activity = host;
    }

    @Override
    public final void onSongRemoveClicked(Song song) {
        if (activity.songAdapter != null && !activity.songAdapter.isEmpty()) {
            activity.songAdapter.removeSong(song);
            activity.songCount--;
            activity.songCountView.setText(String.format(activity.getString(R.string.kroom_selected_song_count), new Object[]{Integer.valueOf(activity.songCount)}));
        }
    }
}
