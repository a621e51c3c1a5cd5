package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles a click on the theme item by opening the sixth theme, at index 5. It acts only when more
 * than five themes are loaded, so a short list never reads past its end.
 */
final class ThemeItemClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    ThemeItemClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.themes.size() > 5) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "XZYSX_010");
            this.activity.openThemeSongList(this.activity.themes.get(5));
        }
    }
}
