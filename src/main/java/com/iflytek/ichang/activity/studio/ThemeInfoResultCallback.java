/*
 * Handles the theme-info reply. It shows the theme tip and saves the theme to preferences when no
 * theme was pending, or when the received one has a later updateAt. In every successful case the
 * received theme becomes the pending one.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.PreferenceHelper;
import android.view.View;

final class ThemeInfoResultCallback implements HttpCallback {
    final SelectSongActivity activity;

    ThemeInfoResultCallback(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        if (response.result.isSuccess()) {
            ThemeInfo themeInfo = (ThemeInfo) response.result.getBody(ThemeInfo.class);
            if (themeInfo != null) {
                if (this.activity.pendingTheme != null) {
                    // Example: if the pending theme has updateAt 100 and the server returns 120,
                    // the tip is shown and the new theme saved; an equal or earlier value shows
                    // and saves nothing.
                    if (themeInfo.updateAt > this.activity.pendingTheme.updateAt) {
                        this.activity.themeTipView.setVisibility(View.VISIBLE);
                        PreferenceHelper.getInstance(this.activity.context).putObject(ThemeInfo.class.getName(), themeInfo);
                    }
                } else {
                    this.activity.themeTipView.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance(this.activity.context).putObject(ThemeInfo.class.getName(), themeInfo);
                }
                // pendingTheme is replaced even when nothing was saved, so later comparisons use
                // the newest reply.
                this.activity.pendingTheme = themeInfo;
            }
        }
    }
}
