/*
 * Handles paged room-type list results for KTVRoomCreateSelectRoomTypeActivity, with activity.page
 * 1 meaning the first page. Success hands the list to the first-page or more-results handler,
 * reports success and advances page. Empty or failed results choose between the empty view, the
 * error view and the footer error by page and network state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class RoomTypeListCallback implements HttpCallback {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeListCallback(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Dismissed before branching on every page, unlike RoomListResultCallback, which dismisses
        // only on page 1.
        activity.dismissDialog();
        if (200 == response.result.status)
        {
            List list = response.result.getListBody(KRoomTypePair.class);
            if (1 == activity.page)
            {
                KTVRoomCreateSelectRoomTypeActivity.onRoomTypesLoaded(activity, list);
            } else
            {
                KTVRoomCreateSelectRoomTypeActivity.onMoreRoomTypesLoaded(activity, list);
            }
            KTVRoomCreateSelectRoomTypeActivity.onLoadSuccess(activity);
            // page advances only on a 200 status; all other paths leave it as is.
            activity.page = 1 + activity.page;
            return;
        }
        if (response.result.isNotData())
        {
            if (1 == activity.page)
            {
                KTVRoomCreateSelectRoomTypeActivity.showEmptyView(activity);
                return;
            } else
            {
                // On a later page, no data is reported through onLoadFailure rather than the empty
                // view.
                KTVRoomCreateSelectRoomTypeActivity.onLoadFailure(activity);
                return;
            }
        }
        if (!NetworkUtils.isNetworkConnected(activity.context))
        {
            if (1 == activity.page)
            {
                // Offline on page 1 shows the error view without a toast, then leaves the method.
                KTVRoomCreateSelectRoomTypeActivity.showErrorView(activity);
            } else
            {
                KTVRoomCreateSelectRoomTypeActivity.showFooterError(activity);
                ToastUtil.showShortToast(R.string.state_network_unavailable);
                return;
            }
        } else
        if (1 == activity.page)
        {
            // Connected failures on page 1 show the empty view, not the error view, plus a toast.
            KTVRoomCreateSelectRoomTypeActivity.showEmptyView(activity);
            ToastUtil.showShortToast(R.string.tip_request_failed);
            return;
        } else
        {
            KTVRoomCreateSelectRoomTypeActivity.showFooterError(activity);
            ToastUtil.showShortToast(R.string.tip_request_failed);
            return;
        }
    }
}
