/*
 * Drop handler for the sortable list that passes the source and target positions straight to the
 * fragment's resortSong.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ktv.dslv.DropListener;

final class YidianDropListener implements DropListener {
    final KtvYidianFragment fragment;

    YidianDropListener(KtvYidianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void drop(int from, int to) {
        KtvYidianFragment.resortSong(this.fragment, from, to);
    }
}
