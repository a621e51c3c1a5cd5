/*
 * Handles the reply to a member-removal request. After closing the dialog, it either records the
 * removal and refreshes the member list, or shows a failure toast chosen by network state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class MemberEditResultCallback implements HttpCallback {
    final KTVRoomMemberEditActivity activity;
    /**
     * UIDs sent in the removal request; only their count is used here.
     */
    final int[] ids;

    MemberEditResultCallback(KTVRoomMemberEditActivity host, int[] idArray) {
        activity = host;
        ids = idArray;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            ToastUtil.showShortToast(R.string.kroom_delete_member_success);
            // Adds the number removed, so lastOpUid stays positive after any success; the confirm
            // listener reads that to return RESULT_OK.
            activity.lastOpUid += ids.length;
            // Clearing the selection before updateSubmitButton lets the button reflect that
            // nothing is selected any more.
            activity.selectedMembers.clear();
            KTVRoomMemberEditActivity.updateSubmitButton(activity);
            activity.memberFragment.refresh();
        } else if (NetworkUtils.isNetworkConnected(activity.context)) {
            ToastUtil.showShortToast(R.string.tip_request_failed);
        } else {
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        }
    }
}
