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
        // Startup mode 0 opens the search without voice input; the mode is passed through.
        SearchArtistAndSongActivity.startWithMode(this.activity, this.activity.mode, 0);
    }
}
