/*
 * FirstResultCallback that forwards the my room list response to
 * KTVMYRoomFragment.handleMyRoomListResult. The VolleyError is dropped, so the handler receives
 * only the response.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 从服务端拉取我的歌房
 * 
 */
final class MyRoomHttpPageResultListener implements FirstResultCallback {
    MyRoomHttpPageResultListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    /**
     * Same handling as the plain callback, through the FirstResultCallback interface.
     */
    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        KTVMYRoomFragment.handleMyRoomListResult(fragment, response);
    }
}
