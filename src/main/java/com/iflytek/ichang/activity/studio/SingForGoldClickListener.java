/*
 * Handles the sing-for-gold entry by recording the "JB001" analytics event and then opening the
 * sing-for-gold screen.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SingForGoldClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SingForGoldClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "JB001");
        SingForGoldActivity.start(this.activity);
    }
}
