/*
 * Click handler that records a Umeng analytics event and opens the artist-and-song search screen
 * in mode 1, passing along the fragment's song source; the song-search listener opens the same
 * screen in mode 0.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.SearchArtistAndSongActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongSearchArtistListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongSearchArtistListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G002");
        SearchArtistAndSongActivity.startWithMode(fragment.getHostActivity(), fragment.songSource, 1);
    }
}
