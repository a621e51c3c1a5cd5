/*
 * Click handler that, when the fragment holds more than three themes, logs a Umeng event and opens
 * the song list for the theme at index 3; with fewer themes a tap does nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 主题Item点击监听
 * 
 */
final class SelectSongThemeThreeListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongThemeThreeListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.themes.size() > 3) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "G0014");
            fragment.startThemeSongList(fragment.themes.get(3));
        }
    }
}
