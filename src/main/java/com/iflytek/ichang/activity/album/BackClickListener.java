/*
 * Back button handler: when the activity's startType is 7 it first reports an analytics event
 * through MobclickAgent, then always runs the activity's normal back handling.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class BackClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    BackClickListener(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
		if (7 == activity.startType) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "FBDT_007");
		}
		activity.onBackPressed();
    }
}
