/*
 * Logs an analytics event and opens the artist-and-song search screen in mode 0 from the host
 * activity. DiangeSearchSongClickListener opens the same screen in mode 1.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvSearchArtistAndSongActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DiangeSearchClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeSearchClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G001");
        KtvSearchArtistAndSongActivity.startWithMode(this.fragment.getActivity(), 0);
    }
}
