/*
 * Starts the select-song screen's data. It first restores the saved theme from preferences, and
 * shows the theme tip if that theme is visible. Then it loads the song list and the themes.
 * pendingTheme is set before these loads, so ThemeInfoResultCallback can compare the server's
 * updateAt against the saved copy.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.utils.PreferenceHelper;
import android.view.View;

final class ThemeLoadRunnable implements Runnable {
    final SelectSongActivity activity;

    ThemeLoadRunnable(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void run() {
        this.activity.pendingTheme = (ThemeInfo) PreferenceHelper.getInstance(this.activity.context).getObject(ThemeInfo.class);
        if (this.activity.pendingTheme != null && this.activity.pendingTheme.isVisible) {
            this.activity.themeTipView.setVisibility(View.VISIBLE);
        }
        this.activity.loadSongList();
        this.activity.loadThemes();
    }
}
