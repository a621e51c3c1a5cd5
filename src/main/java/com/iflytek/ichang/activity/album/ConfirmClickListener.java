/*
 * Confirm button handler: for startType 7 it logs an analytics event through MobclickAgent before
 * submitting, and in every other case it submits directly.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ConfirmClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    ConfirmClickListener(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
		if (7 == activity.startType) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "FBDT_009");
		}
		activity.submit();
    }
}
