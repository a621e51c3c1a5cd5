/*
 * Mirrors the custom-song switch into hasSongs and shows the song list only while it is checked;
 * the done listener reads hasSongs to decide what to submit.
 */
package com.iflytek.ichang.activity;

import android.widget.CompoundButton;
import android.view.View;

final class SongEditVisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KTVRoomSongEditActivity activity;

    SongEditVisibilityCheckListener(KTVRoomSongEditActivity host) {
        activity = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.hasSongs = isChecked;
        if (isChecked) {
            activity.songListContainer.setVisibility(View.VISIBLE);
        } else {
            activity.songListContainer.setVisibility(View.GONE);
        }
    }
}
