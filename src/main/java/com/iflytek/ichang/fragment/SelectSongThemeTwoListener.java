/*
 * Click handler that, when the fragment holds more than two themes, logs a Umeng event and opens
 * the song list for the theme at index 2; otherwise a tap does nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongThemeTwoListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongThemeTwoListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.themes.size() > 2) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "G0014");
            fragment.startThemeSongList(fragment.themes.get(2));
        }
    }
}
