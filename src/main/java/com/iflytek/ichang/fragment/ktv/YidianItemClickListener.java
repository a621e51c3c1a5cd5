/*
 * Tapping a song calls resortSong with the tapped position and target 0, the same call a drop onto
 * the first slot makes.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.AdapterView;

final class YidianItemClickListener implements AdapterView.OnItemClickListener {
    final KtvYidianFragment fragment;

    YidianItemClickListener(KtvYidianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        KtvYidianFragment.resortSong(this.fragment, position, 0);
    }
}
