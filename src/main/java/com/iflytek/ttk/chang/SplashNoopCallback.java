/*
 * HTTP callback that discards the result: resultUI ignores both the error and the response, and
 * does not read the stored activity.
 */
package com.iflytek.ttk.chang;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class SplashNoopCallback implements HttpCallback {

    final SplashActivity	splashActivity;

    SplashNoopCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {}
}
