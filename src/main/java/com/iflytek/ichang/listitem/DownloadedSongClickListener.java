/*
 * Handles a tap on a song row of the downloaded-songs screen for the song bound at the time. In
 * edit mode the tap toggles the row's choose state through the owner's callback. Otherwise it
 * opens a screen picked by the song's type and logs an analytics event for the user_chorus type
 * and for the default type.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DownloadedSongClickListener implements View.OnClickListener {
    
    final SongItem owner;
    final DownloadedActivity activity;
    final Song song;
    
    DownloadedSongClickListener(SongItem owner, DownloadedActivity activity, Song song) {
        this.owner = owner;
        this.activity = activity;
        this.song = song;
    }
    
    @Override
    public final void onClick(View v) {
        // Read at click time, so switching edit mode after binding changes what the next tap does
        // without a rebind.
        final boolean editMode = activity.editMode;
        if (editMode) {
            // With no callback the result is false, so the box is cleared and the song is marked
            // unchosen.
            final boolean refresh = owner.callback != null ? owner.callback.onChoose(song) : false;
            owner.chooseBox.setSelected(refresh);
            song.isChoose = refresh;
        } else {
            if ("user_chorus".equals(song.type)) {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRHC_017");
                // A blank uuid leaves nothing to open, so only a short toast is shown.
                if (StringUtils.isAllWhitespace(song.uuid)) {
                    ToastUtil.showShortToast("该作品已不存在!");
                    return;
                }
                WorksDetailsActivity.start(owner.context, song.uuid);
            } else if ("star".equals(song.type)) {
                ChorusListActivity.start(owner.context, song);
            } else {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DQ001");
                SongRankActivity.launch(owner.context, song, owner.mode);
            }
        }
    }
}
