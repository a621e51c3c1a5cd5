/*
 * Handles a room request from the edit screen. On success it sends the hot-room and my-room
 * refresh broadcasts and then opens or resumes the main room screen. A failure shows a network or
 * generic toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * Callback for dissolving the room.
 */
final class RoomEditSaveCallback
    implements HttpCallback
{
    final KTVRoomEditActivity activity;

    RoomEditSaveCallback(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(response.result.isSuccess())
        {
            // Both broadcasts are sent before openOrResume, so the refresh requests go out before
            // the main screen is brought forward.
            KTVRoomMainActivity.broadcastRefreshHotRoom();
            KTVRoomMainActivity.broadcastRefreshMyRoom();
            KTVRoomMainActivity.openOrResume(activity);
            return;
        }
        if(!NetworkUtils.isNetworkConnected(activity.context))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
