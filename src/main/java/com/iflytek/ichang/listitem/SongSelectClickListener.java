/*
 * Toggles a song's multi-select flag when the whole row is tapped in mode 4, but only if the
 * callback's canToggle agrees. It shows the new state on the owner's check box; with no callback
 * nothing changes.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SongSelectClickListener implements View.OnClickListener {
    final SongItem owner;
    final Song song;

    SongSelectClickListener(SongItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    @Override
    public final void onClick(View v) {
        boolean flag = owner.callback != null ? owner.callback.canToggle(song) : false;
        if (flag) {
            song.isSelected = !song.isSelected;
            owner.setChecked(song.isSelected);
        }
    }
}
