/*
 * Row click handler for artist search results. On click it hands its parsed Singer back to the
 * adapter, which opens that singer's song list.
 */
package com.iflytek.ichang.adapter.ktv;

import android.view.View;

import com.iflytek.ichang.domain.studio.Singer;

final class ArtistClickListener implements View.OnClickListener {
    final KtvSearchAdapter owner;
    final Singer singer;

    ArtistClickListener(KtvSearchAdapter a, Singer singerInfo) {
        owner = a;
        singer = singerInfo;
    }

    @Override
    public final void onClick(View v) {
        owner.openSingerSongs(singer);
    }
}
