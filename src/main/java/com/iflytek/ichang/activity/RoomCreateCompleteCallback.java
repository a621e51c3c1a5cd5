/*
 * Handles the room-creation response. A 200 status with a parsed KRoom counts as success: it
 * toasts, broadcasts refreshes for the my-room and hot-room lists, opens KTVRoomDetailActivity
 * with ROLE_FREE and ends the create flow. Status -509 shows the black_user_remind dialog; other
 * failures toast by network state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class RoomCreateCompleteCallback implements HttpCallback {
    final KTVRoomCreateCompleteActivity activity;

    RoomCreateCompleteCallback(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // The progress dialog is dismissed before any branch, so every outcome clears it.
        activity.dismissDialog();
        if (200 == response.result.status) {
            KRoom kroom = response.result.getBody(KRoom.class);
            // A 200 status with no parseable KRoom falls out of this block to the generic
            // creation-failed toast at the end.
            if (kroom != null) {
                ToastUtil.showShortToast(R.string.kroom_create_success);
                KTVRoomMainActivity.broadcastRefreshMyRoom();
                KTVRoomMainActivity.broadcastRefreshHotRoom();
                KTVRoomDetailActivity.launch(kroom, KRoomMember.ROLE_FREE);
                KTVRoomCreateCompleteActivity.finishCreateFlow(activity);
                return;
            }
        } else {
          if (response.result.status == -509) {
              DialogHelper.showMessageDialog(null, activity.getResources().getString(R.string.black_user_remind),
                  new String[] { "\u77e5\u9053\u4e86" }, new RoomCreateDialogCallback(
                      this), false, true, null);
              return;
          }

            // Offline failures get the network toast and return early; connected failures reach
            // the creation-failed toast.
            if (!NetworkUtils.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
                return;
            }
        }
        ToastUtil.showShortToast(R.string.kroom_create_failed);
    }
}
