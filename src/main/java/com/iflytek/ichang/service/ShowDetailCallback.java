/*
 * Finishes PlayQueue.showCurrentDetail: a successful reply is parsed as WorksInfo and played
 * through the queue's controller, while a failed one ends the advance silently with nothing
 * played.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class ShowDetailCallback implements HttpCallback {
    final PlayQueue queue;

    ShowDetailCallback(PlayQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (error == null && response.result.isSuccess()) {
            WorksInfo body = response.result.getBody(WorksInfo.class);
            this.queue.service.playWorks(body);
        }
    }
}
