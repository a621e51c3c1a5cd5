/*
 * An HttpCallback that ignores both the error and the response, for requests whose outcome needs
 * no handling.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class NoopHttpCallback implements HttpCallback {

    NoopHttpCallback() {
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
    }
}
