/*
 * Handles the reply to a room search by keyword and follows the same pattern as the member search
 * callback. The dialog is dismissed, then status 200 hands the parsed KRoom list to
 * showHotRoomResult. An empty-data reply shows a toast and passes null. Any other failure shows
 * either the no-network or the no-data toast, depending on connectivity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

import java.util.List;

final class KRoomSearchCallback implements HttpCallback {
    final SearchKRoomActivity activity;
    final String keyword;

    KRoomSearchCallback(SearchKRoomActivity searchKRoomActivity, String keyword) {
        this.activity = searchKRoomActivity;
        this.keyword = keyword;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        this.activity.dismissDialog();
        if (200 == response.result.status) {
            List<KRoom> rooms = response.result.getListBody(KRoom.class);
            this.activity.showHotRoomResult(rooms, this.keyword);
        } else if (response.result.isNotData()) {
            ToastUtil.showShortToast(R.string.search_kroom_empty);
            // Called with null rather than skipped, so showHotRoomResult runs in the empty outcome
            // too.
            this.activity.showHotRoomResult(null, this.keyword);
        } else if (!NetworkUtils.isNetworkConnected(this.activity.context)) {
            ToastUtil.showShortToast(R.string.no_network_hint);
        } else {
            ToastUtil.showShortToast(R.string.no_data);
        }
    }
}
