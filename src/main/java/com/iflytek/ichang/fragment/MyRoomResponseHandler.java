/*
 * Passes the room list from a successful reply, together with the fragment, to
 * KTVMYRoomFragment.applyNewMessages; a failed reply makes no call, so this handler leaves the
 * fragment untouched.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

final class MyRoomResponseHandler implements HttpCallback {

    MyRoomResponseHandler(final KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {
        if (response.result.isSuccess()) {
            List<KRoom> rooms = response.result.getListBody(KRoom.class);
            KTVMYRoomFragment.applyNewMessages(fragment, rooms);
        }
    }

    final KTVMYRoomFragment fragment;
}
