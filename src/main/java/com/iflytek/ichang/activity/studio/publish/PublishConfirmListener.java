package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Confirm dialog handler: only button 0 saves the work, and any other button or a cancel does
 * nothing.
 */
final class PublishConfirmListener implements DialogCallback {
    final PublishWorksActivity activity;

    PublishConfirmListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int btnId, Object tag) {
        if (btnId == 0) {
            // Mode bit 128 adds an extra analytics event before leaving. The work is already saved
            // locally, so the screen just closes.
            if (SelectSongActivity.hasBits(this.activity.mode, 128)) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_007");
            }
            this.activity.finish();
        }
    }
}
