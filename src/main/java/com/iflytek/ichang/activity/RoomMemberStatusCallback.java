/*
 * Applies the current user's membership state to KTVRoomDetailActivity. An active member gets the
 * logged-in panel and the server's role; a member who quit, or a no-data reply, is shown as a
 * guest; a deleted member gets a dialog that leads to the room main screen. Other failures go
 * through handleErrorCode first and then toast by network state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import android.view.View;

final class RoomMemberStatusCallback implements HttpCallback {
    final KTVRoomDetailActivity activity;

    RoomMemberStatusCallback(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Dismissed up front so the dialog closes on every path, including those that return
        // early.
        activity.dismissDialog();
        if (200 == response.result.status)
        {
            KRoomMember member = response.result.getBody(KRoomMember.class);
            // A 200 status whose member status matches none of the three constants changes nothing
            // on screen.
            if (KRoomMember.STATUS_ACTIVE.equals(member.status))
            {
                activity.guestPanel.setVisibility(View.GONE);
                activity.loggedInPanel.setVisibility(View.VISIBLE);
                activity.role = member.role;
                return;
            }
            if (KRoomMember.STATUS_QUIT.equals(member.status))
            {
                activity.role = "guest";
                activity.guestPanel.setVisibility(View.VISIBLE);
                activity.loggedInPanel.setVisibility(View.GONE);
                return;
            }
            if (KRoomMember.STATUS_DEL.equals(member.status))
            {
                DialogHelper.showMessageDialog(null, activity.context.getResources().getString(R.string.kroom_status_del_alert), new String[] {
                    "\u786E\u5B9A"
                }, new RoomMemberDeletedDialogCallback(this), false, true, null);
                return;
            }
        } else
        if (!activity.handleErrorCode(response.result.status))
        {
            if (response.result.isNotData())
            {
                // A no-data reply is treated like a member who has quit: role becomes guest and
                // the guest panel shows.
                activity.role = "guest";
                activity.guestPanel.setVisibility(View.VISIBLE);
                activity.loggedInPanel.setVisibility(View.GONE);
                return;
            }
            if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext()))
            {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
                return;
            } else
            {
                ToastUtil.showShortToast(R.string.tip_request_failed);
                return;
            }
        }
    }
}
