/*
 * Second callback for the systemPush request; resultUI is empty, so the UI result is ignored, and
 * owner is not read here.
 */
package com.iflytek.ichang.im.push;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class PushUiCallback implements HttpCallback {
    final PushReceiver owner;

    PushUiCallback(PushReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {

    }
}
