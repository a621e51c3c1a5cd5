/*
 * On click, resets paging before loading a page, so the song list reloads from the reset position
 * rather than continuing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SongListRefreshClickListener implements View.OnClickListener {
    final KTVRoomSongListActivity activity;

    SongListRefreshClickListener(KTVRoomSongListActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        KTVRoomSongListActivity.resetPaging(activity);
        KTVRoomSongListActivity.loadPage(activity);
    }
}
