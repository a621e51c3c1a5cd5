/*
 * Copies the room's current songs into the application's song collection, then opens song
 * selection in mode 4. A missing or empty room list adds nothing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.IchangApplication;

final class SongEditSelectClickListener implements View.OnClickListener {
    final KTVRoomSongEditActivity activity;

    SongEditSelectClickListener(KTVRoomSongEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        if (activity.roomSongs != null && !activity.roomSongs.isEmpty()) {
            for (Song song : activity.roomSongs.songs) {
                IchangApplication.getInstance().addSong(song);
            }
        }
        SelectSongActivity.startWithMode(activity.context, 4);
    }
}
