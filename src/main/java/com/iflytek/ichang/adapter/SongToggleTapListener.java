package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

/**
 * Select toggle with the same rule as SongToggleListener. onSongToggle gets the song's current
 * isSelected, and the flip starts from it.
 */
final class SongToggleTapListener implements android.view.View.OnClickListener {

    // 构造函数
    SongToggleTapListener(SongArtistAdapter owner, Song song, boolean defaultValue, SelectableSongViewHolder holder) {
        this.owner = owner;
        this.song = song;
        this.defaultValue = defaultValue;
        this.holder = holder;
    }

    // 域
    final SongArtistAdapter owner;
    final Song song;
    final SelectableSongViewHolder holder;
    final boolean defaultValue;

    // 方法
    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            // A false return leaves both the song and the icon unchanged.
            if (owner.listener.onSongToggle(song, song.isSelected)) {
                song.isSelected = !song.isSelected;
                SongArtistAdapter adapter = owner;
                SelectableSongViewHolder holder = this.holder;
                boolean selected = song.isSelected;
                adapter.setSelectedState(holder.selectView, selected);
            }
        }
    }
}
