/*
 * Dialog button handler for the tuning screen that acts only on button 1, logging an analytics
 * event and starting the recording over. Other buttons and cancelling do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 对话框按钮回调
 */
final class RecordTuneDialogListener implements DialogCallback {
    final RecordTuneActivity activity;

    RecordTuneDialogListener(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    public final void onButtonClicked(Dialog dialog, int which, Object tag) {
        if (1 == which) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "L005");
            activity.reRecord();
        }
    }
}
