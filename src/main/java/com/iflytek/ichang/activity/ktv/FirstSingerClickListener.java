/*
 * Opens the song list of the first hot singer, passing that singer's number, name and avatar plus
 * the activity's keyPath to KtvSingerSongListActivity.start.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

final class FirstSingerClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    FirstSingerClickListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 must exist; singers is filled by SingerListResultCallback from the first results
        // of page one, so an empty list throws here.
        KtvSingerEntity singer = (KtvSingerEntity) this.activity.singers.get(0);
        KtvSingerSongListActivity.start(this.activity, singer.singerno, singer.singername, singer.avatar, this.activity.keyPath);
    }
}
