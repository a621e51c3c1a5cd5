/*
 * HttpCallback whose resultUI does nothing, so a request can be sent with no handling of its
 * outcome.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * Callback for fire-and-forget requests; errors and responses are both dropped.
 */
final class ShareReportNoopCallback implements HttpCallback {
    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        // 结果无需处理
    }
}
