/*
 * Handles a tap on a song's remove button by passing the bound song to the adapter's SongListener,
 * if set; the song stays in the list until removeSong is called.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

/**
 * 点击事件监听器<br/>
 * 点击移除伴奏
 *
 */
final class SongRemoveClickListener implements View.OnClickListener {
    final Song song;
    final SongListAdapter adapter;
    
    SongRemoveClickListener(SongListAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSongRemoveClicked(song);
        }
    }
    
}
