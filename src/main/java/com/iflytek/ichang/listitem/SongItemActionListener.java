/*
 * Handles the action button on a song row, whose tag holds the Song. It first reports the hosting
 * screen's analytics event if that screen provides one. It then picks a path by host: the theme
 * song list passes its theme uuid on, and the downloaded screen ignores taps in edit mode and
 * checks whether the song has been taken down. Any other screen goes straight to the chorus list
 * or a recording screen by song type. Screens are opened from the top activity on ActivityStack.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.SongAttach;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SongItemActionListener implements View.OnClickListener {
    final SongItem owner;

    SongItemActionListener(SongItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    
        // 处理友盟统计
        if (v.getContext() instanceof UmengEventProvider) {
            String event = ((UmengEventProvider) v.getContext()).getUmengEvent();
            if (EmptyUtils.isNotEmpty(event)) {
                LogUtils.printLine("um_code:" + event);
                MobclickAgent.onEvent(IchangApplication.getAppContext(), event);
            }
        }
    
        // Set by SongItem.refreshItem on the action button.
        Song song = (Song) v.getTag();
        // The theme screen passes its theme uuid on, and sends no XG002 event.
        if (v.getContext() instanceof ThemeSongListActivity) {
            String themeUuid = ((ThemeSongListActivity) v.getContext()).getThemeUuid();
            // Star songs open the chorus list, user_chorus starts a new chorus of the song, and
            // anything else records with the theme attached.
            if ("star".equals(song.type)) {
                ChorusListActivity.start(ActivityStack.getInstance().peekTopActivity(), song);
            } else if ("user_chorus".equals(song.type)) {
                SongRecordActivity.startSongListRecord(ActivityStack.getInstance().peekTopActivity(), song, song.uuid, owner.mode, themeUuid);
            } else {
                // 主题跳转
                SongRecordActivity.startRecordWithTheme(ActivityStack.getInstance().peekTopActivity(), song.uuid, owner.mode, song, themeUuid);
            }
        } else if (owner.activity instanceof DownloadedActivity) {
            DownloadedActivity callActivity = (DownloadedActivity)owner.activity;
            // 如果为编辑模式，不执行跳转操作
            if (callActivity.editMode) {
                // The button does nothing in edit mode; row taps handle choosing instead.
                return;
            }
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "XG002");
            // A local SongAttach record with a nonzero isGone marks the song as taken down; no
            // record means it is still available.
            SongAttach isGone = AppComponents.dataManager.findById(SongAttach.class, song.uuid);
            if (isGone != null && isGone.isGone != 0) {
                ToastUtil.showShortToast("该作品已被下架!");
            } else {
                if ("star".equals(song.type)) {
                    MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRHC_016");
                    ChorusListActivity.start(ActivityStack.getInstance().peekTopActivity(), song);
                }// 自己的合唱发起一次新的合唱
                else if ("user_chorus".equals(song.type)) {
                    MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRHC_016");
                    SongRecordActivity.startSongListRecord(ActivityStack.getInstance().peekTopActivity(), song, song.uuid, owner.mode, null);
                } else { // 正常的演唱
                    SongRecordActivity.startRecordWithSong(ActivityStack.getInstance().peekTopActivity(), song.uuid, owner.mode, song);
                }
            }
        } else {
            // Other screens skip the takedown check and the JRHC_016 event.
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "XG002");
            if ("star".equals(song.type)) {
                ChorusListActivity.start(ActivityStack.getInstance().peekTopActivity(), song);
            } else if ("user_chorus".equals(song.type)) {
                // 自己的合唱发起一次新的合唱
                SongRecordActivity.startSongListRecord(ActivityStack.getInstance().peekTopActivity(), song, song.uuid, owner.mode, null);
            } else { // 正常的演唱
                SongRecordActivity.startRecordWithSong(ActivityStack.getInstance().peekTopActivity(), song.uuid, owner.mode, song);
            }
        }
    }
}
