/*
 * Runs the same reload as the refresh button when the action completes: paging is reset before the
 * next page is requested.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class SongListRefreshListener implements ActionListener {
    final KTVRoomSongListActivity activity;

    SongListRefreshListener(KTVRoomSongListActivity host) {
        activity = host;
    }

    @Override
    public final void onComplete() {
        KTVRoomSongListActivity.resetPaging(activity);
        KTVRoomSongListActivity.loadPage(activity);
    }
}
