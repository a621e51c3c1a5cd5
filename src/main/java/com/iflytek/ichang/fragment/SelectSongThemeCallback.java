/*
 * Response handler for the current theme. A non-null theme always becomes the fragment's selected
 * theme. It is also saved to preferences under the ThemeInfo class name, and the dim view is
 * shown, only when no theme was held before or its updateAt is later than the held theme's.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.PreferenceHelper;

/**
 * 主题获取回调
 * 
 */
final class SelectSongThemeCallback implements HttpCallback {
    final SelectSongFragment fragment;

    SelectSongThemeCallback(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void resultUI(VolleyError error, HttpResponse result) {
        if (result.result.isSuccess()) {
            ThemeInfo theme = result.result
                    .getBody(ThemeInfo.class);
            if (theme != null) {
                if (fragment.selectedTheme == null || theme.updateAt > fragment.selectedTheme.updateAt) {
                    fragment.showDimView();
                    PreferenceHelper.getInstance(fragment.getAppContext()).putObject(ThemeInfo.class.getName(), theme);
                }
                fragment.selectedTheme = theme;
            }
        }
        
    }
 
}
