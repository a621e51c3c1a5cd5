/*
 * Opens the song list of the fourth hot singer, passing that singer's number, name and avatar plus
 * the activity's keyPath to KtvSingerSongListActivity.start.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

final class FourthSingerClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    FourthSingerClickListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onClick(View view) {
        // Needs four entries; singers takes at most the first four results of page one, so a
        // shorter first page leaves index 3 missing.
        KtvSingerEntity singer = (KtvSingerEntity) this.activity.singers.get(3);
        KtvSingerSongListActivity.start(this.activity, singer.singerno, singer.singername, singer.avatar, this.activity.keyPath);
    }
}
