/*
 * Handles the reply to an invite request on the friend fragment. On success, the host invite
 * activity is marked as changed, and an image dialog with the room's name and poster offers to
 * send the invites. On failure, a toast is shown whose text depends on whether the network is
 * connected.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.KTVRoomDetailInviteActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class InviteResponseHandler implements HttpCallback {

    InviteResponseHandler(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {
        // The progress dialog is dismissed before the result is checked, so it closes on both
        // success and failure.
        fragment.dismissProgressDialog();
        if (response.result.isSuccess()) {
            ((KTVRoomDetailInviteActivity) fragment.getHostActivity()).markRoomChanged();
            // The send button of this dialog reaches the fragment through this handler via
            // InviteSendDialogListener.
            DialogHelper.showImageDialog(fragment.room.name, fragment.room.posterMiddle, new String[] { "取消", "发送" }, new InviteSendDialogListener(this));
        } else {
            if (!NetworkUtils.isNetworkConnected(fragment.getAppContext())) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        }
    }

    final KTVRoomDetailFriendFragment fragment;
}
