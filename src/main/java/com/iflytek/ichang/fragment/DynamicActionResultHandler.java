/*
 * Handles the reply to an action on a dynamic, using the delete messages for its toasts. Status
 * 200 reloads the list from the start through loadInitialData and shows the success toast. Any
 * other status goes first to the fragment's handleErrorCode, and a network or failure toast is
 * shown only when that returns false.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class DynamicActionResultHandler implements HttpCallback {

    DynamicActionResultHandler(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {
        if (200 == response.result.status) {
            fragment.loadInitialData();
            ToastUtil.showShortToast(R.string.kroom_comment_delete_success);
        } else if (!fragment.handleErrorCode(response.result.status)) {
            if (!NetworkUtils.isNetworkConnected(fragment.getAppContext())) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.kroom_comment_delete_failed);
            }
        }
    }

    final KTVRoomDetailDynamicFragment fragment;
}
