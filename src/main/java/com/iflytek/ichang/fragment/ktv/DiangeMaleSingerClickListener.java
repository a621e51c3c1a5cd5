/*
 * Logs an analytics event and opens the singer list for the male-singer category ("男歌手"). It
 * passes category id "1", that title and a second event code for the list screen.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvSingerListActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DiangeMaleSingerClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeMaleSingerClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G005");
        KtvSingerListActivity.start(this.fragment.getAppContext(), "1", "男歌手", "G006");
    }
}
