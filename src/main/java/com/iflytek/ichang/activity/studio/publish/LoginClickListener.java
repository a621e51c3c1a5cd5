/*
 * Handles the publish button. It logs an event for chorus works, then either checks the network
 * through WifiOnlyManager with a PublishCheckCallback or, if no user is logged in, starts login.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class LoginClickListener implements View.OnClickListener {
    final PublishWorksActivity activity;

    LoginClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PublishWorksActivity.isChorusWork(this.activity.works, this.activity.mode)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_012");
        }
        if (UserManager.getInstance().isLogin()) {
            // The callback is registered before the check runs. The actual publish happens later
            // in PublishCheckCallback.onAllowed.
            WifiOnlyManager.getInstance().setCallback(new PublishCheckCallback(this));
            WifiOnlyManager.getInstance().checkNetworkForTransfer(this.activity.context);
            return;
        }
        // Login is started with argument 4, and publishing does not continue from here.
        UserManager.getInstance().login(4);
    }
}
