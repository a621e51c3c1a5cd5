/*
 * Handles the reply to a posting request on the detail screen, then resets the activity's
 * in-progress flag and the shared FaceInputDialog timestamp. A 200 status refreshes the dynamic
 * list and shows a success toast. Any other status goes first to handleErrorCode and is then
 * checked with isFilterResult; a network or generic failure toast appears only if neither claims
 * it.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.FaceInputDialog;
import com.iflytek.ttk.chang.R;

/**
 * Callback for the comment request; on success it refreshes the dynamic list.
 */
final class RoomDetailJoinCallback
    implements HttpCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailJoinCallback(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        try
        {
            if(!activity.isFinishing())
            {
                // Success is judged by the raw status equal to 200, not by isSuccess as in the
                // other callbacks.
                if(200 == response.result.status)
                {
                    activity.refreshDynamicList(false);
                    ToastUtil.showShortToast(R.string.kroom_comment_success);
                } else
                if(!activity.handleErrorCode(response.result.status) && !response.result.isFilterResult())
                {
                    // Reached only when the status is not 200, handleErrorCode returned false and
                    // the result is not a filter result.
                    if(!NetworkUtils.isNetworkConnected(activity.context))
                    {
                        ToastUtil.showShortToast(R.string.state_network_unavailable);
                    } else
                    {
                        ToastUtil.showShortToast(R.string.kroom_comment_failed);
                    }
                }
            }
            return;
        }
        finally
        {
            // Runs on every outcome, including when the activity is already finishing
            activity.commentInProgress = false;
            // The timestamp is taken from System.currentTimeMillis after the flag is cleared, on
            // success and failure alike.
            FaceInputDialog.setSharedTimestamp(System.currentTimeMillis());
        }
    }
}
