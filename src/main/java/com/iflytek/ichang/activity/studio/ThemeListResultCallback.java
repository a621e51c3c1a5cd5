/*
 * Replaces the activity's theme list with each successful non-null reply and shows it. Failed or
 * empty replies leave the previous themes in place.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

final class ThemeListResultCallback implements FirstResultCallback {
    final SelectSongActivity activity;

    ThemeListResultCallback(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        if (response.result.isSuccess()) {
            List listBody = response.result.getListBody(ThemeInfo.class);
            if (listBody != null) {
                // The list is cleared before adding, so repeated replies never duplicate themes.
                this.activity.themes.clear();
                this.activity.themes.addAll(listBody);
                this.activity.showThemes(this.activity.themes);
            }
        }
    }
}
