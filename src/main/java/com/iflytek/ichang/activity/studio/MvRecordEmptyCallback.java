/*
 * HTTP result callback for the recording screen that ignores both the error and the response, for
 * requests whose outcome should not change the screen.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * Http请求回调，空处理
 */
final class MvRecordEmptyCallback implements HttpCallback {
    final MvRecordActivity activity;

    MvRecordEmptyCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        // do nothing here
    }

}
