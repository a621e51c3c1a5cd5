package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.studio.Song;

/**
 * 伴奏项监听器
 *
 */
public interface SongListener {
    /** 移除 */
    void onSongRemoveClicked(Song song);
}
