package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Logs an analytics event, then opens the combined search screen on the artist tab.
 */
final class SearchArtistClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SearchArtistClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G001");
        // Tab index 0 selects artist search; the mode is passed through from the activity.
        SearchArtistAndSongActivity.start(this.activity, this.activity.mode, 0);
    }
}
