/*
 * Click handler on the song selection screen. The mode is read from the activity at click time,
 * not captured when the listener is built.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Logs an analytics event and opens the downloaded songs screen in the current mode.
 */
final class SelectSongDownloadedClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SelectSongDownloadedClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        // The event is logged before navigation, so it is counted even if starting the screen
        // throws.
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G0011");
        DownloadedActivity.start(this.activity, this.activity.mode);
    }
}
