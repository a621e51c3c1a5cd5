/*
 * Handles actions on a song row in song selection. A row click opens the song list of the song's
 * first artist. canToggle adds or removes the song from the application-wide selection, within a
 * limit of 100 songs. When the selection changes, the finish button is refreshed.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class SongActionCallback implements com.iflytek.ichang.listitem.SongActionCallback {
    final SelectSongActivity activity;

    SongActionCallback(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onItemClick(Song song) {
        if (StringUtils.isNotBlank(song.artist)) {
            // artist holds a JSON array of names; only the first entry is used, and a blank or
            // empty array opens nothing.
            com.alibaba.fastjson.JSONArray artists = com.alibaba.fastjson.JSON.parseArray(song.artist);
            if (artists != null && !artists.isEmpty()) {
                String singer = artists.getString(0);
                if (StringUtils.isNotBlank(singer)) {
                    SingerSongListActivity.start(this.activity, this.activity.mode, singer, song.singerHead);
                }
            }
        }
    }

    @Override
    public final boolean onChoose(Song song) {
        // Choosing a song always returns false, so no choice is accepted here.
        return false;
    }

    @Override
    public final boolean canToggle(Song song) {
        boolean changed;
        // Deselecting removes the song only if the application selection actually holds it;
        // otherwise nothing changes.
        if (song.isSelected) {
            changed = IchangApplication.getInstance().containsSong(song.uuid);
            if (changed) {
                IchangApplication.getInstance().removeSong(song.uuid);
            }
        } else if (IchangApplication.getInstance().containsSong(song.uuid)) {
            changed = false;
        } else {
            int count = IchangApplication.getInstance().getSongCount();
            // Adding is allowed while the count is at most 99, so the selection can hold 100
            // songs. At a count of 100 the limit toast is shown instead.
            if (count <= 99) {
                IchangApplication.getInstance().addSong(song);
                changed = true;
            } else {
                ToastUtil.showShortToast(R.string.reached_max_song_limit);
                changed = false;
            }
        }
        // The finish button is refreshed only when the selection really changed.
        if (changed) {
            this.activity.updateFinishButton();
        }
        return changed;
    }
}
