/*
 * HTTP callback bound to a KTVMYRoomFragment whose resultUI does nothing, so both the error and
 * the response are ignored and the request leaves the UI unchanged.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class EmptyResponseHandler implements HttpCallback {

    EmptyResponseHandler(final KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {

    }

    final KTVMYRoomFragment fragment;
}
