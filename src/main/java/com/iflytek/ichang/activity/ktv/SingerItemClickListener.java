package com.iflytek.ichang.activity.ktv;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

final class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final KtvSingerListActivity activity;

    SingerItemClickListener(KtvSingerListActivity ktvSingerListActivity) {
        this.activity = ktvSingerListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // List position i reads displayedSingers at index i - 1, so position 1 maps to the first
        // displayed singer.
        KtvSingerEntity ktvSingerEntity = (KtvSingerEntity) this.activity.displayedSingers.get(i - 1);
        // The activity's keyPath is passed through unchanged to the song list.
        KtvSingerSongListActivity.start(this.activity, ktvSingerEntity.singerno, ktvSingerEntity.singername, ktvSingerEntity.avatar, this.activity.keyPath);
    }
}
