/*
 * Logs an analytics event and opens the singer list for the group-and-band category ("组合乐队"). It
 * passes category id "3", that title and a second event code for the list screen.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvSingerListActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DiangeGroupSingerClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeGroupSingerClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G009");
        KtvSingerListActivity.start(this.fragment.getAppContext(), "3", "组合乐队", "G0010");
    }
}
