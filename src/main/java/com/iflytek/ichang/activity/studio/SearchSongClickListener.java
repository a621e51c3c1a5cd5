/*
 * Handles the song-search entry by recording "G002" and opening the search with startup value 1,
 * where the artist search passes 0.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SearchSongClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SearchSongClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G002");
        SearchArtistAndSongActivity.startWithMode(this.activity, this.activity.mode, 1);
    }
}
