/*
 * Handles the choose box in downloaded-song edit mode. The callback's onChoose result becomes both
 * the box's selected state and song.isChoose; without a callback both become false.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SongChooseClickListener implements View.OnClickListener {
    final SongItem owner;
    final Song song;
    SongChooseClickListener(SongItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }
    
    @Override
    public final void onClick(View v) {
        final boolean refresh = owner.callback != null ? owner.callback.onChoose(song) : false;
        owner.chooseBox.setSelected(refresh);
        song.isChoose = refresh;
    }
}
