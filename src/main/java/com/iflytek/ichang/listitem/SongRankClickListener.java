/*
 * Row tap on screens other than the downloaded list. It logs the DQ001 event, then opens the
 * chorus list for star songs, or the song ranking screen with the row's mode for all other types.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SongRankClickListener implements View.OnClickListener {
    final SongItem owner;
    final Song song;
    SongRankClickListener(SongItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }
    @Override
    public final void onClick(View v) {
        // Logged for every tap, star songs included.
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "DQ001");
        if ("star".equals(song.type)) {
            ChorusListActivity.start(owner.context, song);
        } else {
            SongRankActivity.launch(owner.context, song, owner.mode);
        }
    }
}
