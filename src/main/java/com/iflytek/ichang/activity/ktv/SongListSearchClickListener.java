/*
 * On click, opens the artist-and-song search screen, passing only the current activity.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

final class SongListSearchClickListener implements View.OnClickListener {
    final KtvSingerSongListActivity activity;

    SongListSearchClickListener(KtvSingerSongListActivity songListActivity) {
        this.activity = songListActivity;
    }

    @Override
    public final void onClick(View view) {
        KtvSearchArtistAndSongActivity.start(this.activity);
    }
}
