/*
 * Applies the reply to a membership request. On success it parses a KRoomMember, shows the
 * logged-in panel in place of the guest panel, copies the member's role into the activity, calls
 * broadcastRefreshMyRoom and shows a join-success toast. Failures show a network or generic toast.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class RoomDetailMemberCallback
    implements HttpCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailMemberCallback(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(response.result.isSuccess())
        {
            KRoomMember member = response.result.getBody(KRoomMember.class);
            // Both visibility changes are made together, so after success only the logged-in panel
            // shows.
            activity.loggedInPanel.setVisibility(View.VISIBLE);
            activity.guestPanel.setVisibility(View.GONE);
            activity.role = member.role;
            KTVRoomMainActivity.broadcastRefreshMyRoom();
            ToastUtil.showShortToast(R.string.kroom_join_success);
            return;
        }
        // Connectivity is checked against the IchangApplication context rather than against the
        // activity's context, as the other callbacks do.
        if(!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext()))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
