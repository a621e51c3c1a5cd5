/*
 * Cancel listener that closes the recording screen whenever the dialog it is attached to is
 * cancelled, whichever dialog that is.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

/**
 * 取消事件处理
 */
final class MvRecordCancelListener implements DialogInterface.OnCancelListener {
    final MvRecordActivity activity;

    MvRecordCancelListener(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
