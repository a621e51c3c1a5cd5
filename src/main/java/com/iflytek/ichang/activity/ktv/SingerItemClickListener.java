/*
 * Opens the song list of a tapped row from displayedSingers, passing that singer's number, name
 * and avatar plus the activity's keyPath.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

final class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final KtvSingerListActivity activity;

    SingerItemClickListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position reads displayedSingers at index position - 1, so position 1 maps to the first
        // displayed singer.
        KtvSingerEntity singer = (KtvSingerEntity) this.activity.displayedSingers.get(position - 1);
        // displayedSingers excludes the up to four hot singers of page one (see
        // SingerListResultCallback), so list rows never repeat those.
        KtvSingerSongListActivity.start(this.activity, singer.singerno, singer.singername, singer.avatar, this.activity.keyPath);
    }
}
