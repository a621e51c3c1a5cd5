package com.iflytek.ichang.activity;

import android.text.TextUtils;
import com.b.a.a_2;
import com.b.a.e_2;
import com.iflytek.ichang.utils.NetworkUtils2;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Parses the poster upload reply on the main thread.
 */
final class RoomEditPosterResultRunnable
    implements Runnable
{
    final RoomEditUploadListener listener;
    final String payload;

    RoomEditPosterResultRunnable(RoomEditUploadListener roomeditposterlistener, String s)
    {
        listener = roomeditposterlistener;
        payload = s;
    }

    @Override
    public final void run()
    {
        listener.activity.dismissDialog();
        e_2 jsondocument = a_2.a(payload);
        String s;
        if(jsondocument.containsKey("poster"))
            s = jsondocument.g("poster");
        else
            s = null;
        // showPoster overwrites draftTag only when that key is present, so a previous value can
        // survive.
        if(jsondocument.containsKey("showPoster"))
            listener.activity.draftTag = jsondocument.g("showPoster");
        // Both values must be non-empty; otherwise this is treated as a failure and a toast is
        // shown.
        if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(listener.activity.draftTag))
        {
            listener.activity.draftName = s;
            KTVRoomEditActivity.access$2600(listener.activity, listener.activity.draftName);
            return;
        }
        // The activity itself serves as the Context here.
        if(!NetworkUtils2.isNetworkConnected(listener.activity))
            ToastUtil.showShortToast(0x7f0800db);
        else
            ToastUtil.showShortToast(0x7f080093);
    }
}
