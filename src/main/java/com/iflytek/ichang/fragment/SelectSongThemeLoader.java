/*
 * Runnable that restores the theme saved in preferences into the fragment and shows the dim view
 * if that theme is marked visible. It then calls loadThemeInfo, so the selected theme is already
 * set before that call runs.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.utils.PreferenceHelper;

/**
 * 主题加载
 * 
 */
final class SelectSongThemeLoader implements Runnable {
    final SelectSongFragment fragment;

    SelectSongThemeLoader(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.selectedTheme = PreferenceHelper.getInstance(fragment.getAppContext()).getObject(ThemeInfo.class);
        if (fragment.selectedTheme != null) {
            if (fragment.selectedTheme.isVisible) {
                fragment.showDimView();
            }
        }
        fragment.loadThemeInfo();
    }

}
