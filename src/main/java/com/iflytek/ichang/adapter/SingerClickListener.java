/*
 * Click handler for a singer row that opens that singer's song list with the owner's context and
 * display mode, passing the singer's name and poster plus a fixed key.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.domain.studio.Singer;

final class SingerClickListener implements android.view.View.OnClickListener {

    // 构造函数
    SingerClickListener(SongArtistAdapter owner, Singer singer) {
        this.owner = owner;
        this.singer = singer;
    }

    // 域
    final SongArtistAdapter owner;
    final Singer singer;

    // 方法
    @Override
    public final void onClick(View view) {
        SingerSongListActivity.startWithKey(owner.context, owner.displayMode, singer.name, singer.poster, "G0017");
    }
}
