/*
 * Toggles a song's multi-select flag from its check box, but only when the owner's callback allows
 * it through canToggle; with no callback nothing changes. It behaves the same as
 * SongSelectClickListener, which sits on the whole row.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SongCheckBoxClickListener implements View.OnClickListener {
    final SongItem owner;
    final Song song;

    SongCheckBoxClickListener(SongItem owner, Song song) {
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
