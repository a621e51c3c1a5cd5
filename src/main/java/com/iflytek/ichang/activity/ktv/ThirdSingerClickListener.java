package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

/**
 * Opens the song list for singers[2], the third of the separately held singers.
 */
final class ThirdSingerClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    ThirdSingerClickListener(KtvSingerListActivity ktvSingerListActivity) {
        this.activity = ktvSingerListActivity;
    }

    @Override
    public final void onClick(View view) {
        // This assumes singers holds at least three entries when the view is clicked.
        KtvSingerEntity ktvSingerEntity = (KtvSingerEntity) this.activity.singers.get(2);
        KtvSingerSongListActivity.start(this.activity, ktvSingerEntity.singerno, ktvSingerEntity.singername, ktvSingerEntity.avatar, this.activity.keyPath);
    }
}
