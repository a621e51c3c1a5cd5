package com.iflytek.ichang.adapter.ktv;

import android.view.View;

import com.iflytek.ichang.adapter.SongViewHolder2;
import com.iflytek.ichang.domain.ktv.KtvSearchSongEntity;

/**
 * Same toggle as SongSelectClickListener but attached to the whole row.
 */
final class SongToggleClickListener implements View.OnClickListener {
    final KtvSearchAdapter owner;
    final KtvSearchSongEntity song;
    final boolean checked;
    final SongViewHolder2 holder;

    SongToggleClickListener(KtvSearchAdapter a, KtvSearchSongEntity novaSong, boolean flag, SongViewHolder2 songViewHolder2) {
        owner = a;
        song = novaSong;
        checked = flag;
        holder = songViewHolder2;
    }


    @Override
    public final void onClick(View v) {
        // The song's current selection is passed on, not the value from bind time.
        boolean flag = false;
        if (owner.listener != null) {
            flag = owner.listener.onSongToggle(song, song.isSelected);
        }
        if (flag) {
            song.isSelected = !song.isSelected;
            KtvSearchAdapter.setSelectedState(holder.selectView, song.isSelected);
        }
    }
}
