/*
 * Click handler for the recommend entry. With more than ten collected songs it opens the full
 * recommended-song list with all of them; otherwise it asks the fragment to load recommended
 * songs.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.ListRecommendSongActivity;

/**
 * 推荐歌曲点击监听
 * 
 */
final class SelectSongRecommendListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongRecommendListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.selectedSongs.size() > 10) {
            ListRecommendSongActivity.start(fragment.getAppContext(), fragment.songSource, fragment.selectedSongs);
        } else {
            fragment.loadRecommendSongs();
        }
    }
}
