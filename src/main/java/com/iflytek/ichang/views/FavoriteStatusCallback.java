/*
 * Sets the initial liked state from a status query: the work counts as liked when its uuid is a
 * key of the JSON object held in the resultMap body value.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.alibaba.fastjson.JSON;

final class FavoriteStatusCallback implements HttpCallback {
    final MediaPlayView playView;

    FavoriteStatusCallback(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        // On failure or a missing resultMap, liked keeps its value, and MediaPlayHandler treats a
        // null liked as still being checked.
        if (response.result.isSuccess()) {
            String bodyValue = response.result.getBodyValue("resultMap");
            if (bodyValue != null) {
                if (JSON.parseObject(bodyValue).containsKey(this.playView.worksInfo.uuid)) {
                    this.playView.playControl.setLiked(true);
                } else {
                    this.playView.playControl.setLiked(false);
                }
            }
        }
    }
}
