/*
 * Forwards the room list response to KTVHotRoomFragment.handleRoomListResult through the
 * FirstResultCallback interface. The error argument is not passed on, so the handler sees only the
 * response.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 处理歌房列表请求的结果
 * 
 */
final class HotRoomHttpPageListener implements FirstResultCallback {
    HotRoomHttpPageListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    /**
     * Same handling as the plain callback, through the FirstResultCallback interface.
     */
    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        KTVHotRoomFragment.handleRoomListResult(fragment, response);
    }
}
