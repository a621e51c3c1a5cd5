package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

/**
 * 录制任务
 */
final class MvRecordPrepareTask extends IChangAsyncTask {
    final MvRecordActivity activity;

    MvRecordPrepareTask(MvRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the player and recorder that onPause stopped; does nothing without a controller.
     */
    @Override
    protected Object doInBackground(Object... params) {
        if (activity.recordController != null) {
            activity.recordController.restart();
        }
        return null;
    }
}
