/*
 * First stage of loading a song. On a successful result it reads the song from the body; if there
 * is none, the screen is closed. Otherwise it caches the song and any chorus user, then stores the
 * song on the screen, where SongLoadUiCallback checks it. A failed result changes nothing here.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;

/**
 * 歌曲加载的Http请求回调
 */
final class SongLoadCallback implements ApiResultListener {
    final MvRecordActivity activity;

    SongLoadCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    /*
     * 接口数据回调，歌曲和合唱用户加缓存
     */
    public final void result(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            Song song = response.result.getBody(Song.class);
            if (song == null) {
                activity.finish();
            } else {
                BaseUserInfo chorusUser = response.result.getBody("cUser", BaseUserInfo.class);

                if (chorusUser != null) {
                    AppComponents.dataManager.save(chorusUser);
                    // The chorus user's uid is copied onto the song before the song is saved, so
                    // the cached song carries it.
                    song.chorusUid = chorusUser.uid;
                }
                AppComponents.dataManager.save(song);

                activity.song = song;
            }
        }
    }

}
