/*
 * Click handler set on each song row; onClick only checks whether a listener exists and makes no
 * call, so row taps have no effect.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

/**
 * 点击事件监听器<br/>
 * 点击伴奏整行
 *
 */
final class SongRowClickListener implements View.OnClickListener {
    final Song song;
    final SongListAdapter adapter;
    
    SongRowClickListener(SongListAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            // 整行点击不回调监听器
        }
    }
    
}
