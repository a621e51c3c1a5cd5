/*
 * Mixing progress callback that forwards errors, progress and finish to the screen's uiHandler as
 * messages 0, 1 (with the progress in arg1) and 2. Because of this, the mixer may call it from any
 * thread while the dialog is updated on the handler's thread.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Message;

import com.iflytek.ichang.karaoke.ProgressCallback;

/**
 * 合成进度回调，转发到界面的Handler
 */
final class RecordTuneProgressCallback implements ProgressCallback {
    final RecordTuneActivity activity;

    RecordTuneProgressCallback(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final void onError() {
        activity.uiHandler.sendEmptyMessage(0);
    }

    /**
     * 进度更新
     */
    public final void onProgress(int progress) {
        Message msg = activity.uiHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = progress;
        activity.uiHandler.sendMessage(msg);
    }

    public final void onFinished() {
        activity.uiHandler.sendEmptyMessage(2);
    }
}
