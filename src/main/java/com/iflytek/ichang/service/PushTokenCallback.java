/*
 * HTTP callback for a push-token upload that records the token in preferences once the server
 * reports success, so the stored value is the last token accepted.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;

final class PushTokenCallback implements HttpCallback {
    final String token;

    PushTokenCallback(String token) {
        this.token = token;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // The error argument is not consulted and the result is read from the response directly;
        // an unsuccessful result leaves the stored token unchanged.
        if (response.result.isSuccess()) {
            PreferenceHelper.getInstance().putString("upload_push_token", this.token);
            LogUtils.printLine("更新pushToken成功!");
        }
    }
}
