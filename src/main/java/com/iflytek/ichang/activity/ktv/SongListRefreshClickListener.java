/*
 * On click, calls loadMoreSongs, the same path as load-more. A failed page is retried because its
 * reply leaves pageIndex unchanged.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

final class SongListRefreshClickListener implements View.OnClickListener {
    final KtvSingerSongListActivity activity;

    SongListRefreshClickListener(KtvSingerSongListActivity songListActivity) {
        this.activity = songListActivity;
    }

    @Override
    public final void onClick(View view) {
        KtvSingerSongListActivity.loadMoreSongs(this.activity);
    }
}
