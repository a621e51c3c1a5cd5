/*
 * Runs on the main handler with the body of a finished upload. It parses the body as JSON and
 * keeps showPoster in draftTag. When both poster and draftTag are non-empty, it stores poster in
 * draftName and passes it to updatePoster; otherwise it shows a failure toast.
 */
package com.iflytek.ichang.activity;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomEditPosterResultRunnable
    implements Runnable
{
    final RoomEditUploadListener listener;
    final String payload;

    RoomEditPosterResultRunnable(RoomEditUploadListener listener, String payload)
    {
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        listener.activity.dismissDialog();
        JSONObject json = null;
        try
        {
            json = JSON.parseObject(payload);
        }
        catch(RuntimeException e)
        {
            // An unparseable reply is treated as a missing poster below.
        }
        String poster;
        // A null json, from a failed parse or a JSON null body, yields no poster and so leads to
        // the failure toast.
        if(json != null && json.containsKey("poster"))
            poster = json.getString("poster");
        else
            poster = null;
        // draftTag is overwritten only when showPoster is present, so a value left from an earlier
        // upload can still pass the check below.
        if(json != null && json.containsKey("showPoster"))
            listener.activity.draftTag = json.getString("showPoster");
        if(!TextUtils.isEmpty(poster) && !TextUtils.isEmpty(listener.activity.draftTag))
        {
            listener.activity.draftName = poster;
            listener.activity.updatePoster(listener.activity.draftName);
            return;
        }
        // A reply that fails to parse or lacks a poster ends here with a generic failure toast
        // even when the network is up.
        if(!NetworkUtils.isNetworkConnected(listener.activity))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
