/*
 * Click handler that, when the fragment holds more than five themes, logs a Umeng event and opens
 * the song list for the theme at index 5; with fewer themes a tap does nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 主题Item点击监听
 * 
 */
final class SelectSongThemeFiveListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongThemeFiveListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.themes.size() > 5) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "G0014");
            fragment.startThemeSongList(fragment.themes.get(5));
        }
    }
}
