package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

/**
 * Opens the song list for singers[2], the third of the separately held singers.
 */
final class ThirdSingerClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    ThirdSingerClickListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onClick(View view) {
        // This assumes singers holds at least three entries when the view is clicked.
        KtvSingerEntity singer = (KtvSingerEntity) this.activity.singers.get(2);
        KtvSingerSongListActivity.start(this.activity, singer.singerno, singer.singername, singer.avatar, this.activity.keyPath);
    }
}
