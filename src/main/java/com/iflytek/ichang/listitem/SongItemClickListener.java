/*
 * Forwards a tap on a song row's cover to the callback's onItemClick with the song bound at the
 * time; without a callback the tap is ignored.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SongItemClickListener implements View.OnClickListener {
    final SongItem owner;
    final Song song;
    SongItemClickListener(SongItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }
    @Override
    public final void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onItemClick(song);
        }
    }
}
