/*
 * Handles the reply to a room-member search for SearchKRoomActivity. The progress dialog is closed
 * first, then the reply status picks one of four outcomes. Status 200 passes the parsed member
 * list to showMemberResult. An empty-data reply shows a toast and passes null. Other failures only
 * show a toast, using the no-network text when the device is offline and the no-data text
 * otherwise.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

import java.util.List;

final class KRoomMemberSearchCallback implements HttpCallback {
    final SearchKRoomActivity activity;
    final String keyword;

    KRoomMemberSearchCallback(SearchKRoomActivity searchKRoomActivity, String keyword) {
        this.activity = searchKRoomActivity;
        this.keyword = keyword;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Dismissed before any branch so the dialog closes on every outcome, including failures.
        this.activity.dismissDialog();
        if (200 == response.result.status) {
            List<KRoomMember> members = response.result.getListBody(KRoomMember.class);
            this.activity.showMemberResult(members, this.activity.kRoom, this.keyword);
        } else if (response.result.isNotData()) {
            ToastUtil.showShortToast(R.string.search_member_empty);
            // Called with a null list and the same room and keyword, so showMemberResult also runs
            // in the empty case.
            this.activity.showMemberResult(null, this.activity.kRoom, this.keyword);
        } else if (!NetworkUtils.isNetworkConnected(this.activity.context)) {
            ToastUtil.showShortToast(R.string.no_network_hint);
        } else {
            ToastUtil.showShortToast(R.string.no_data);
        }
    }
}
