/*
 * HttpCallback counterpart of the page listener. It passes only the response, not the VolleyError,
 * to KTVHotRoomFragment.handleRoomListResult for the bound fragment.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 处理歌房列表请求的结果
 * 
 */
final class HotRoomHttpResultListener implements HttpCallback {
    HotRoomHttpResultListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        KTVHotRoomFragment.handleRoomListResult(fragment, response);
    }
}
