package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback2;
import com.iflytek.ichang.http.HttpResponse2;

/**
 * 从服务端拉取我的歌房
 * 
 */
final class MyRoomHttpPageResultListener implements HttpCallback2 {
    MyRoomHttpPageResultListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    /**
     * Same handling as the plain callback, through the HttpCallback2 interface.
     */
    @Override
    public final void resultUI(VolleyError error, HttpResponse2 response) {
        KTVMYRoomFragment.handleMyRoomListResult(fragment, response);
    }
}
