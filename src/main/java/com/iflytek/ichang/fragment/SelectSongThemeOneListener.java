/*
 * Click handler that, when the fragment holds more than one theme, logs a Umeng event and opens
 * the song list for the theme at index 1; with fewer themes a tap does nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 主题Item点击监听
 */
final class SelectSongThemeOneListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongThemeOneListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.themes.size() > 1) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "G0014");
            fragment.startThemeSongList(fragment.themes.get(1));
        }
    }
}
