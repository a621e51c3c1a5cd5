/*
 * Handles the song lookup made from the works details screen. On success with a body, the song is
 * stored through the shared dataManager, the recorder opens for songId and the details screen
 * closes. A -201 status passes the activity's handler to SongRecordActivity.postWithDelay, and any
 * other failure shows a network toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ToastUtil;

final class SongLoadCallback implements HttpCallback {
    final String songId;
    final WorksDetailsActivity activity;

    SongLoadCallback(WorksDetailsActivity worksDetailActivity, String songId) {
        super();
        this.activity = worksDetailActivity;
        this.songId = songId;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        // Once the activity is finishing, the response is ignored and the dialog is left as it is.
        if(this.activity.isFinishing()) {
        }
        else {
            this.activity.dismissDialog();
            if(response.result.isSuccess()) {
                Song song = response.result.getBody(Song.class);
                if(song == null) {
                    ToastUtil.showLongToast("歌曲不存在！");
                }
                else {
                    // The lookup uses the constructor songId, so an existing row is updated and a
                    // missing one is inserted.
                    if(AppComponents.dataManager.findById(Song.class, this.songId) == null) {
                        AppComponents.dataManager.save(song);
                    }
                    else {
                        AppComponents.dataManager.update(song);
                    }

                    // The recorder is started before this screen finishes.
                    SongRecordActivity.startRecord(this.activity.context, this.songId);
                    this.activity.finish();
                }
            }
            else if(response.result.status == -201) {
                SongRecordActivity.postWithDelay(this.activity.handler, false);
            }
            else {
                ToastUtil.showLongToast("请检查你的网络连接!");
            }

        }
    }
}
