package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ktv.dslv.q;

/**
 * Forwards a drag-sort drop of the picked-song list to the fragment.
 */
final class YidianDropListener implements q {
    final /* synthetic */ KtvYidianFragment fragment;

    YidianDropListener(KtvYidianFragment ktvyidianfragment) {
        this.fragment = ktvyidianfragment;
    }

    @Override // com.iflytek.ktv.dslv.q
    public final void a(int from, int to) {
        // from and to are the list positions before and after the drop.
        KtvYidianFragment.access$1800(this.fragment, from, to);
    }
}
