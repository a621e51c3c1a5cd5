/*
 * Select-box handler for songs in display mode 4. It asks the adapter's listener, through
 * onSongToggle, whether the song's current selection may flip. Only when the answer is true does
 * it invert song.isSelected and redraw the box through KtvSearchAdapter.setSelectedState.
 */
package com.iflytek.ichang.adapter.ktv;

import android.view.View;

import com.iflytek.ichang.adapter.SelectableSongViewHolder;
import com.iflytek.ichang.domain.ktv.KtvSearchSongEntity;

final class SongSelectClickListener implements View.OnClickListener {
    final KtvSearchAdapter owner;
    final KtvSearchSongEntity song;
    final boolean checked;
    final SelectableSongViewHolder holder;

    SongSelectClickListener(KtvSearchAdapter adapter, KtvSearchSongEntity novaSong, boolean selected, SelectableSongViewHolder songHolder) {
        owner = adapter;
        song = novaSong;
        checked = selected;
        holder = songHolder;
    }

    @Override
    public final void onClick(View v) {
        // With no listener, toggled stays false, so the click changes neither the song nor the
        // box.
        boolean toggled = false;
        if (owner.listener != null) {
            toggled = owner.listener.onSongToggle(song, song.isSelected);
        }
        if (toggled) {
            song.isSelected = !song.isSelected;
            KtvSearchAdapter.setSelectedState(holder.selectView, song.isSelected);
        }
    }
}
