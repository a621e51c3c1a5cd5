/*
 * Handles the exact-name room search. A hit shows that single room and marks the search status; a
 * no-data reply falls back to loading the paged room list for the same keyword from page 1; any
 * other failure dismisses the dialog, marks the footer and toasts unless the result is a filtered
 * one.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ttk.chang.R;

final class RoomSearchResultCallback implements HttpCallback {
    final KTVRoomCreateActivity activity;

    RoomSearchResultCallback(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            activity.dismissDialog();
            KRoom room = response.result.getBody(KRoom.class);
            // Wrapped in a one-element list to fit setRooms.
            List<KRoom> rooms = new ArrayList<>();
            rooms.add(room);
            activity.setRooms(rooms);
            KTVRoomCreateActivity.updateFooterState(activity);
            KTVRoomCreateActivity.showSearchStatus(activity, true);
        } else
        if (response.result.isNotData())
        {
            // No dismissDialog runs on this path, so the searching dialog stays up while the list
            // request runs.
            activity.page = 1;
            KTVRoomCreateActivity.loadRoomList(activity, activity.keyword);
        } else
        {
            activity.dismissDialog();
            KTVRoomCreateActivity.showFooterError(activity);
            if (!response.result.isFilterResult())
            {
                if (!NetworkUtils.isNetworkConnected(activity.context))
                {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                    return;
                }
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
            return;
        }
    }
}
