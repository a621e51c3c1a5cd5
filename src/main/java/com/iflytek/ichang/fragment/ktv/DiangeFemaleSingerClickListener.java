/*
 * Logs an analytics event and opens the singer list for the female-singer category ("女歌手"). It
 * passes category id "2", that title and a second event code for the list screen.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvSingerListActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DiangeFemaleSingerClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeFemaleSingerClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G007");
        KtvSingerListActivity.start(this.fragment.getAppContext(), "2", "女歌手", "G008");
    }
}
