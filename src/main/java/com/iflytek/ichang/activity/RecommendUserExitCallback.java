/*
 * Closes the recommend-user screen once the exit request returns, whatever the result; the
 * isFinishing check keeps a late response from dismissing the dialog or finishing an activity that
 * is already going away.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 退出处理
 * 
 */
final class RecommendUserExitCallback implements HttpCallback {

    final RecommendUserActivity activity;

    RecommendUserExitCallback(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            activity.finish();
        }
    }

}
