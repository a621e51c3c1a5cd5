/*
 * HTTP callback for the invite activity's user-list request. It always closes the progress dialog
 * first, then on success parses the body as a User list and passes it to showFriendFragment.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class RoomDetailInviteUsersCallback
    implements HttpCallback
{
    final KTVRoomDetailInviteActivity activity;

    RoomDetailInviteUsersCallback(KTVRoomDetailInviteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(response.result.isSuccess())
        {
            List list = response.result.getListBody(User.class);
            activity.showFriendFragment(list);
            return;
        }
        // Failure toasts are chosen in order: an empty result first, then a lost network
        // connection, and otherwise a generic request failure.
        if(response.result.isNotData())
            ToastUtil.showShortToast(R.string.my_follow_user_empty);
        else
        if(!NetworkUtils.isNetworkConnected(activity.context))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
