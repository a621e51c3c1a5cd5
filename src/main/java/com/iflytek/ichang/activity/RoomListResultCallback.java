/*
 * Handles paged room-list results for KTVRoomCreateActivity, with activity.page 1 meaning the
 * first page. Success replaces or appends rooms and advances page; an empty first page means no
 * match, so it resets the search and moves on to room-type selection with the keyword. Failures
 * mark the footer on later pages and toast by network state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class RoomListResultCallback implements HttpCallback {
    final KTVRoomCreateActivity activity;

    RoomListResultCallback(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        int status = response.result.status;
        // Responses not tagged kRoomList are ignored before any state changes.
        if (!"kRoomList".equals(response.tag))
        {
            return;
        }
        if (1 == activity.page)
        {
            // The dialog is dismissed only for page 1; later pages rely on the footer instead.
            activity.dismissDialog();
        }
        if (200 == status)
        {
            List list = response.result.getListBody(KRoom.class);
            if (1 == activity.page)
            {
                activity.setRooms(list);
            } else
            {
                activity.appendRooms(list);
            }
            KTVRoomCreateActivity.completeFooterState(activity);
            // page advances only on success; empty or failed results leave it unchanged.
            activity.page = 1 + activity.page;
            KTVRoomCreateActivity.showSearchStatus(activity, false);
            return;
        }
        if (response.result.isNotData())
        {
            if (1 == activity.page)
            {
                KTVRoomCreateActivity.resetSearch(activity);
                KTVRoomCreateSelectRoomTypeActivity.startWithName(activity.keyword);
                return;
            } else
            {
                KTVRoomCreateActivity.updateFooterState(activity);
                return;
            }
        }
        if (!NetworkUtils.isNetworkConnected(activity.context))
        {
            // On page 1 no footer error is shown, only the toast.
            if (1 != activity.page)
            {
                KTVRoomCreateActivity.showFooterError(activity);
            }
            ToastUtil.showShortToast(R.string.state_network_unavailable);
            return;
        } else
        {
            if (1 != activity.page)
            {
                KTVRoomCreateActivity.showFooterError(activity);
            }
            ToastUtil.showShortToast(R.string.tip_request_failed);
            return;
        }
    }
}
