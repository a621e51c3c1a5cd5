/*
 * Handles the reply to a field update on the edit screen. It always closes the progress dialog; on
 * success only a request tagged "poster" has an effect, and failures show a network or generic
 * toast.
 */
package com.iflytek.ichang.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomEditPosterCallback
    implements HttpCallback
{
    final KTVRoomEditActivity activity;

    RoomEditPosterCallback(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        // The tag names the updated field, and a tag that is not a String would throw
        // ClassCastException here.
        String fieldName = (String)response.tag;
        if(response.result.isSuccess())
        {
            if("poster".equals(fieldName))
            {
                ToastUtil.showShortToast(R.string.kroom_edit_avatar_success);
                // The image value that RoomEditPosterResultRunnable kept in draftTag becomes the
                // committed newPoster and is loaded into posterView.
                activity.newPoster = activity.draftTag;
                ImageLoader.getInstance().displayImage(activity.newPoster, activity.posterView, activity.posterOptions);
            }
        } else
        if(!NetworkUtils.isNetworkConnected(activity.context))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
