/*
 * Click handler that records a Umeng analytics event and opens the artist-and-song search screen
 * in mode 0 with the fragment's song source; the artist-search listener opens the same screen in
 * mode 1.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.SearchArtistAndSongActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索歌曲/歌手 监听
 * 
 */
final class SelectSongSearchSongListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongSearchSongListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G001");
        SearchArtistAndSongActivity.startWithMode(fragment.getHostActivity(), fragment.songSource, 0);
    }
}
