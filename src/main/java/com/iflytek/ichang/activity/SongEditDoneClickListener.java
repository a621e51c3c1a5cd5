/*
 * Decides on Done whether the room's song list must be submitted. With custom songs on, it submits
 * if the count changed, cancels if both lists are empty, and otherwise compares contents. With
 * custom songs off, it submits only when song selection is enabled; otherwise nothing happens.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

import java.util.HashSet;
import java.util.Set;
import android.app.Activity;

final class SongEditDoneClickListener implements View.OnClickListener {
    final KTVRoomSongEditActivity activity;

    SongEditDoneClickListener(KTVRoomSongEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        // prevCount is the size of the saved list, counting a null or empty list as 0.
        int prevCount = activity.roomSongs == null ? 0 : activity.roomSongs.isEmpty() ? 0 : activity.roomSongs.songs.size();
        int currCount = activity.songAdapter == null ? 0 : activity.songAdapter.getCount();
        if (activity.hasSongs) {
            if (prevCount != currCount) {
                KTVRoomSongEditActivity.submitSongList(activity);
                return;
            } else if (prevCount == 0) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            } else {
                // Equal counts and a union no larger than the old list mean the same songs; e.g.
                // old {A,B} and new {A,C} give a union of 3, so the change is submitted. This
                // relies on Song's equals and hashCode.
                Set<Song> allSongs = new HashSet();
                allSongs.addAll(activity.songAdapter.getSongs());
                allSongs.addAll(activity.roomSongs.songs);
                if (allSongs.size() == prevCount) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    return;
                }
                KTVRoomSongEditActivity.submitSongList(activity);
                return;
            }
        } else if (activity.songSelectionEnabled) {
            KTVRoomSongEditActivity.submitSongList(activity);
        }
    }
}
