/*
 * HttpCallback counterpart of the page listener. It hands only the response, without the error, to
 * KTVMYRoomFragment.handleMyRoomListResult for the bound fragment.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 从服务端拉取我的歌房
 * 
 */
final class MyRoomHttpResultListener implements HttpCallback {
    MyRoomHttpResultListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        KTVMYRoomFragment.handleMyRoomListResult(fragment, response);
    }
}
