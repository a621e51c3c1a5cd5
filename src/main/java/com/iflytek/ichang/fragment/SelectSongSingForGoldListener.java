/*
 * Click handler that records a Umeng analytics event and then opens the sing-for-gold screen from
 * the fragment's host activity, without reading or changing any fragment state.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.SingForGoldActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongSingForGoldListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongSingForGoldListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "JB001");
        SingForGoldActivity.start(fragment.getHostActivity());
    }
}
