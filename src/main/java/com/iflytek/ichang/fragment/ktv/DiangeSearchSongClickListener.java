/*
 * Logs an analytics event and opens the artist-and-song search screen in mode 1. It differs from
 * DiangeSearchClickListener only in event code and mode, which is 0 there.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvSearchArtistAndSongActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DiangeSearchSongClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeSearchSongClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G002");
        KtvSearchArtistAndSongActivity.startWithMode(this.fragment.getActivity(), 1);
    }
}
