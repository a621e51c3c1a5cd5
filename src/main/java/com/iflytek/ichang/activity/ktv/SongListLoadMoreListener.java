/*
 * Loads the next page of the singer's songs through loadMoreSongs when the loading view calls
 * onComplete.
 */
package com.iflytek.ichang.activity.ktv;

import com.iflytek.ichang.views.ActionListener;

final class SongListLoadMoreListener implements ActionListener {
    final KtvSingerSongListActivity activity;

    SongListLoadMoreListener(KtvSingerSongListActivity songListActivity) {
        this.activity = songListActivity;
    }

    @Override
    public final void onComplete() {
        KtvSingerSongListActivity.loadMoreSongs(this.activity);
    }
}
