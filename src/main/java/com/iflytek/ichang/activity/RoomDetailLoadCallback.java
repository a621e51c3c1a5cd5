/*
 * Processes the first load of the room detail. After the progress dialog closes, a 200 status
 * marks the data as loaded, stores the parsed KRoom, binds it and then builds the fragments and
 * the pager. Any other status shows a network or load-failure toast and finishes the activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomDetailLoadCallback
    implements HttpCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailLoadCallback(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(200 == response.result.status)
        {
            activity.dataLoaded = true;
            activity.room = response.result.getBody(KRoom.class);
            activity.bindRoom(activity.room);
            // RoomDetailPagerAdapter reads activity.fragments for its count and its items, so the
            // fragments are set up before the pager.
            activity.initFragments();
            activity.initPager();
            return;
        }
        if(!NetworkUtils.isNetworkConnected(activity.context))
        {
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        } else
        {
            ToastUtil.showShortToast(R.string.kroom_detail_info_failed);
        }
        // The screen closes on every failure path, with activity.room left unset.
        activity.finish();
    }
}
