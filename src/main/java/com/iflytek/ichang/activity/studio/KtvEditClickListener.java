/*
 * Handles a click by opening the KTV room song editor in its select-songs mode from the
 * select-song activity.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class KtvEditClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    KtvEditClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        KTVRoomSongEditActivity.launchSelectSongs(this.activity);
    }
}
