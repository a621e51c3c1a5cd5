/*
 * Response handler for the theme list. It replaces the fragment's themes with the returned list
 * and rebinds the theme views; a failure or a null body keeps the old themes. The theme click
 * listeners read this list by index, so a shorter list leaves the higher indices inactive.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

/**
 * 主题列表回调
 * 
 */
final class SelectSongThemeListCallback implements FirstResultCallback {
    final SelectSongFragment fragment;

    SelectSongThemeListCallback(SelectSongFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void resultUI(VolleyError error, HttpResponse result) {
        if (result.result.isSuccess()) {
            List<ThemeInfo> list = result.result.getListBody(ThemeInfo.class);
            if (list != null) {
                fragment.themes.clear();
                fragment.themes.addAll(list);
                fragment.bindThemeViews(fragment.themes);
            }
        }
    }

}
