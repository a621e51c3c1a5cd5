/*
 * Click handler for a song's select control that asks the adapter's listener before flipping
 * song.isSelected and restyling the row's select view.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SongToggleListener implements View.OnClickListener {
    SongToggleListener(SongArtistAdapter owner, Song song,
                       boolean defaultValue, SelectableSongViewHolder holder) {
        this.owner = owner;
        this.song = song;
        this.defaultValue = defaultValue;
        this.holder = holder;
    }

    final SongArtistAdapter owner;
    final Song song;
    final boolean defaultValue;
    final SelectableSongViewHolder holder;

    @Override
    public final void onClick(View v) {
        // With no listener set, clicks do nothing.
        if (owner.listener != null) {
            // The listener gets the state from before the flip and decides; on false the song and
            // the view stay as they are.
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
