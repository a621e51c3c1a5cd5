/*
 * Click handler for a song's sing action that starts a recording screen: an opus-based recording
 * tagged "chorus_star" for "star" songs, or a common recording for others. Both are keyed by the
 * song's uuid and the owner's display mode.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SongRecordClickListener implements android.view.View.OnClickListener {// 歌曲演唱

    // 构造函数
    SongRecordClickListener(SongArtistAdapter owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    // 域
    final SongArtistAdapter owner;
    final Song song;

    // 方法
    @Override
    public final void onClick(View v) {
        // Both branches log analytics events through MobclickAgent before starting; "star" songs
        // log one event, others log two.
        if ("star".equals(song.type)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_012");
            SongRecordActivity.startSongListRecordWithOpus(owner.context, null, song.uuid, owner.displayMode, null, "chorus_star");
        } else {// 普通歌曲
            MobclickAgent.onEvent(IchangApplication.getInstance(), "G003");
            MobclickAgent.onEvent(IchangApplication.getInstance(), "XG002");
            SongRecordActivity.startCommonRecord(owner.context, song.uuid, owner.displayMode, song);
        }
    }
}
