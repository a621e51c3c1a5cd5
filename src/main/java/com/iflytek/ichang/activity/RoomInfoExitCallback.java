/*
 * Handles the reply to leaving a room. Success shows a leave toast, calls broadcastRefreshMyRoom
 * and opens or resumes the main room screen.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomInfoExitCallback
    implements HttpCallback
{
    final KTVRoomInfoActivity activity;

    RoomInfoExitCallback(KTVRoomInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(response.result.isSuccess())
        {
            ToastUtil.showShortToast(R.string.kroom_member_leave_success);
            KTVRoomMainActivity.broadcastRefreshMyRoom();
            KTVRoomMainActivity.openOrResume(activity);
            return;
        }
        // The empty statement means a code claimed by handleErrorCode ends handling silently;
        // otherwise a network or generic failure toast follows.
        if(activity.handleErrorCode(response.result.status));
        else
        if(!NetworkUtils.isNetworkConnected(activity.context))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
