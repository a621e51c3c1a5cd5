/*
 * Callback through which a host accepts or refuses a song's selection toggle.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.studio.Song;

public interface AdapterListener {

    public abstract boolean onSongToggle(Song song, boolean selected);
}
