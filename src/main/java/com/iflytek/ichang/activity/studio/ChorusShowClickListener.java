/*
 * Handles a click on the chorus-show entry by recording the "HC_001" analytics event and then
 * opening the chorus show screen with the select-song activity's current mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusShowActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ChorusShowClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    ChorusShowClickListener(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_001");
        ChorusShowActivity.start(this.activity, this.activity.mode);
    }
}
