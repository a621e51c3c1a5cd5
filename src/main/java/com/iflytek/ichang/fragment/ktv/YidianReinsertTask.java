/*
 * Puts a song back at a stored position in the adapter: it notifies the adapter, removes the
 * resource, then inserts it at that index. For example, position 3 places the item back at index 3
 * after the removal shifted later rows.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;

final class YidianReinsertTask implements Runnable {
    final KtvYidianFragment fragment;
    private int position;
    private KtvSongResourceEntity resource;

    public YidianReinsertTask(KtvYidianFragment fragment, KtvSongResourceEntity resource, int position) {
        this.fragment = fragment;
        this.resource = resource;
        this.position = position;
    }

    @Override
    public final void run() {
        this.fragment.songAdapter.notifyDataSetChanged();
        this.fragment.songAdapter.remove(this.resource);
        this.fragment.songAdapter.insert(this.resource, this.position);
    }
}
