/*
 * Handler that turns mixing messages into screen updates: 0 means failure, 1 carries a progress
 * value in arg1, and 2 means success. Each case touches the mix dialog only while it exists and is
 * showing.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.ichang.utils.ToastUtil;

/**
 * 处理合成进度与结果
 */
final class RecordTuneHandler extends Handler {
    final RecordTuneActivity activity;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it.
     */
    RecordTuneHandler(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:            // 录制合成失败
                if (activity.mixDialog != null && activity.mixDialog.isShowing()) {
                    activity.mixDialog.dismiss();
                }
                ToastUtil.showToast(activity.context, "合成失败，请重试", Toast.LENGTH_SHORT);
                break;
            case 1:            // 更新进度
                int progress = msg.arg1;
                if (activity.mixDialog != null && activity.mixDialog.isShowing()) {
                    activity.mixDialog.setProgress(progress);
                }
                break;
            case 2:            // 录制合成成功

                if (activity.mixDialog != null && activity.mixDialog.isShowing()) {
                    activity.mixDialog.dismiss();
                }

                activity.finishRecordTune();
                break;
        }
    }
}
