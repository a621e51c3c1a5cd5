/*
 * Holds one studio song row's data, a Song and a deleted flag, and names the layout the adapter
 * inflates for it.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: StudioSongItem
 * @功能描述	: 歌曲信息（含删除标记）
 */
public final class StudioSongItem implements ViewIdProvider {
    @Override
    public final int getViewId() {
        // Must equal StudioSongHolder.layoutId() so the adapter pairs the two.
        return R.layout.list_item_chorus_master;
    }
    /**
     * Public and mutable, filled directly by whoever builds the list.
     */
    public Song song;
    /**
     * When true, StudioSongHolder hides the sing count and blocks recording with a toast.
     */
    public boolean deleted;
}
