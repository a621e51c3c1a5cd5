/*
 * Song-row callback for the song-selection fragment. canToggle both checks and applies a selection
 * change to the application-wide selected-song store, and returns whether the row may flip its
 * state. onChoose always declines. A row click opens the song list for the song's first artist.
 */
package com.iflytek.ichang.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.listitem.SongActionCallback;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class SelectSongItemListener implements SongActionCallback {

    final SelectSongFragment fragment;

    SelectSongItemListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 选择歌曲前验证，是否可以继续选择
     */
    @Override
    public boolean canToggle(Song song) {
        boolean r = true;
        // isSelected is the state before the toggle; deselecting an unknown song, or selecting one
        // already stored, returns false and changes nothing.
        if (song.isSelected) {
            // 如果是取消选择，则移除已选歌曲
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                IchangApplication.getInstance().removeSong(song.uuid);
            } else {
                r = false;
            }
        } else {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                r = false;
            } else {
                // 最多能选100首
                if (IchangApplication.getInstance().getSongCount() <= 99) {
                    IchangApplication.getInstance().addSong(song);
                } else {
                    r = false;
                    ToastUtil.showShortToast(R.string.error_choose_too_many_songs);
                }
            }
        }
        return r;
    }

    @Override
    public boolean onChoose(Song song) {
        // Always false, so this callback never takes the choose action.
        return false;
    }

    @Override
    public void onItemClick(Song song) {
        if (StringUtils.isNotBlank(song.artist)) {
            // artist holds a JSON array of names; only the first entry is used, and an empty array
            // or a blank first name opens nothing.
            JSONArray artists = JSON.parseArray(song.artist);
            if (artists == null || artists.isEmpty()) {
                return;
            }
            String singer = artists.getString(0);
            if (StringUtils.isNotBlank(singer)) {
                SingerSongListActivity.start(fragment.getAppContext(), fragment.songSource, singer, song.singerHead);
            }
        }
    }
}
