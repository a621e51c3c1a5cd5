/*
 * UI side of the song request. It first dismisses the waiting dialog. On success it shows the song
 * and prepares the video if a song was stored, or else closes the screen with a toast. Status -201
 * closes the screen and posts a delayed action to the screen's handler through SongRecordActivity.
 * Any other failure shows a toast and closes the screen.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * 歌曲加载的Http请求回调
 */
final class SongLoadUiCallback implements HttpCallback {
    final MvRecordActivity activity;

    SongLoadUiCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();

        if (response.result.isSuccess()) {
            if (activity.song == null) {
                ToastUtil.showLongToast("歌曲不存在！");
                activity.finish();
            } else {
                activity.showSongName(activity.song);
                activity.prepareVideo();
            }
        } else if (response.result.status == -201) {
            activity.finish();
            SongRecordActivity.postWithDelay(activity.handler);
        } else {
            ToastUtil.showLongToast("请检查你的网络连接!");
            activity.finish();
        }
    }

}
