/*
 * Handles the singer entry by recording "G004" and opening singer selection with the select-song
 * activity's mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SingerSelectClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SingerSelectClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G004");
        SingerSelectActivity.start(this.activity, this.activity.mode);
    }
}
