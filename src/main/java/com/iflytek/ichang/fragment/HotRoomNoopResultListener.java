/*
 * An HttpCallback whose resultUI does nothing, for requests whose outcome the hot room fragment
 * ignores; the stored fragment is never read.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 不处理结果的回调
 * 
 */
final class HotRoomNoopResultListener implements HttpCallback {
    HotRoomNoopResultListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
    }
}
