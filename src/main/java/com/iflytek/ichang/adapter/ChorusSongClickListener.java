/*
 * Click handler for a song row in SongArtistAdapter that opens a screen chosen by the song's type,
 * using the owner's context and display mode.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ChorusSongClickListener implements android.view.View.OnClickListener {

    // 构造函数
    ChorusSongClickListener(SongArtistAdapter owner, Song song, Singer singer) {
        this.owner = owner;
        this.song = song;
        this.singer = singer;
    }

    // 域
    final SongArtistAdapter owner;
    final Song song;
    final Singer singer;

    // 方法
    @Override
    public final void onClick(View v) {
        // Songs typed "star" log an analytics event and open the chorus list; every other type
        // goes to the song rank screen.
        if ("star".equals(song.type)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_011");
            ChorusListActivity.start(owner.context, song);
        } else {
            // Copies the singer's poster onto the song before launching, so the rank screen gets
            // the head image along with the song object.
            song.singerHead = singer.poster;
            SongRankActivity.launch(owner.context, song, owner.displayMode);
        }
    }
}
