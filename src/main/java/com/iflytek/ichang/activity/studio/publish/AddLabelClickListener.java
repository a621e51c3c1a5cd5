/*
 * Handles a tap on the publish screen's add-label control. It records one analytics event, chosen
 * by whether mode bit 128 is set on the activity, and then opens the custom-label screen for that
 * activity.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.utils.DebouncedClickListener;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class AddLabelClickListener extends DebouncedClickListener {
    final PublishWorksActivity activity;

    AddLabelClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Each click sends exactly one of the two events.
        if (SelectSongActivity.hasBits(this.activity.mode, 128)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_009");
        } else {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ028");
        }
        AddCustomLabelActivity.start(this.activity);
    }
}
