package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

/**
 * Opens the song list for singers[1], the second of the separately held singers.
 */
final class SecondSingerClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    SecondSingerClickListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onClick(View view) {
        // This assumes singers holds at least two entries when the view is clicked.
        KtvSingerEntity singer = (KtvSingerEntity) this.activity.singers.get(1);
        KtvSingerSongListActivity.start(this.activity, singer.singerno, singer.singername, singer.avatar, this.activity.keyPath);
    }
}
