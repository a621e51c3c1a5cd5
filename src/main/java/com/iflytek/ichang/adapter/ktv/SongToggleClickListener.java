/*
 * Whole-row click handler for songs in display mode 4, following the same flow as the select-box
 * handler. The adapter's listener decides through onSongToggle whether the song flips, and only
 * then is isSelected inverted and the select view redrawn.
 */
package com.iflytek.ichang.adapter.ktv;

import android.view.View;

import com.iflytek.ichang.adapter.SelectableSongViewHolder;
import com.iflytek.ichang.domain.ktv.KtvSearchSongEntity;

final class SongToggleClickListener implements View.OnClickListener {
    final KtvSearchAdapter owner;
    final KtvSearchSongEntity song;
    final boolean checked;
    final SelectableSongViewHolder holder;

    SongToggleClickListener(KtvSearchAdapter adapter, KtvSearchSongEntity novaSong, boolean selected, SelectableSongViewHolder songHolder) {
        owner = adapter;
        song = novaSong;
        checked = selected;
        holder = songHolder;
    }


    @Override
    public final void onClick(View v) {
        // The song's current selection is passed on, not the value from bind time.
        boolean toggled = false;
        if (owner.listener != null) {
            toggled = owner.listener.onSongToggle(song, song.isSelected);
        }
        // For example, if isSelected is false and the listener returns true, isSelected becomes
        // true and the box is drawn as selected; if the listener returns false, both stay as they
        // were.
        if (toggled) {
            song.isSelected = !song.isSelected;
            KtvSearchAdapter.setSelectedState(holder.selectView, song.isSelected);
        }
    }
}
