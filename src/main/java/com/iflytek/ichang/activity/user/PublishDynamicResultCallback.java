/*
 * Handles the server reply to publishing a dynamic. On success it logs an event and, when the body
 * parses as PublicDynamicInfo, returns it with a scrollToTop flag and finishes; on failure it
 * shows a network or generic request error toast.
 */
package com.iflytek.ichang.activity.user;

import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

/**
 * 发布动态回调
 */
final class PublishDynamicResultCallback implements HttpCallback
{
    final PublishDynamicActivity activity;

    PublishDynamicResultCallback(PublishDynamicActivity publishActivity)
    {
        activity = publishActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        // A finishing activity gets no dialog dismissal or toast.
        if(activity.isFinishing()) return;
        
        activity.dismissDialog();
        if(response.result.isSuccess()){
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_004");
            PublicDynamicInfo dynamicInfo = response.result.getBody(PublicDynamicInfo.class);
            // If the body does not parse, the screen stays open with the dialog dismissed and no
            // message shown.
            if(dynamicInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("dynamic", dynamicInfo);
                intent.putExtra("scrollToTop", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            
        
        } else {
            // A Volley error or a lost connection is shown as network unavailable; only a failure
            // with a connection and no error gets the generic message.
            if(!NetworkUtils.isNetworkConnected(activity.context) || error != null) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        }
    }
}
