/*
 * Shows the outcome of a room member search for the keyword captured when the request was made.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SearchMemberResultCallback implements HttpCallback {
    SearchMemberResultCallback(SearchKRoomMemberFragment searchKRoomMemberFragment, String keyword) {
        this.fragment = searchKRoomMemberFragment;
        this.keyword = keyword;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        // The loading dialog closes before any branch runs.
        this.fragment.dismissLoadingDialog();
        // Status 200 shows the parsed members for the fragment's room and keyword. An empty-data
        // result shows a toast and passes null to showMembers. Other failures show a server error
        // when connected, or an unavailable-network message otherwise.
        if (200 == response.result.status) {
            this.fragment.showMembers(response.result.getListBody(KRoomMember.class), this.fragment.kRoom, this.keyword);
        } else if (response.result.isNotData()) {
            ToastUtil.showShortToast((int) R.string.no_search_result);
            this.fragment.showMembers(null, this.fragment.kRoom, this.keyword);
        } else if (NetworkUtils.isNetworkConnected(this.fragment.getAppContext())) {
            ToastUtil.showShortToast((int) R.string.err_network_server);
        } else {
            ToastUtil.showShortToast((int) R.string.err_network_unavailable);
        }
    }

    final SearchKRoomMemberFragment fragment;
    final String keyword;
}
