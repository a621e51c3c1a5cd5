package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

/**
 * Opens the song list for singers[1], the second of the separately held singers.
 */
final class SecondSingerClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    SecondSingerClickListener(KtvSingerListActivity ktvSingerListActivity) {
        this.activity = ktvSingerListActivity;
    }

    @Override
    public final void onClick(View view) {
        // This assumes singers holds at least two entries when the view is clicked.
        KtvSingerEntity ktvSingerEntity = (KtvSingerEntity) this.activity.singers.get(1);
        KtvSingerSongListActivity.start(this.activity, ktvSingerEntity.singerno, ktvSingerEntity.singername, ktvSingerEntity.avatar, this.activity.keyPath);
    }
}
