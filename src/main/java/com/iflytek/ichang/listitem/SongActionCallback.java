package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.studio.Song;

/**
 * Lets the screen decide what a song row's cover tap, multi-select toggle and choose box do.
 */
public interface SongActionCallback {
    void onItemClick(Song song);
    boolean canToggle(Song song);
    boolean onChoose(Song song);
}
