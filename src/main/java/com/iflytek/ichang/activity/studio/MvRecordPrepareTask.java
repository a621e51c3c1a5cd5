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
     * Prepares the controller the first time, when it has no status yet, and otherwise resumes it;
     * does nothing without a controller.
     */
    @Override
    protected Object doInBackground(Object... params) {
        if (activity.recordController != null) {
            if (activity.recordController.getStatus() == null) {
                activity.recordController.prepare();
            } else {
                activity.recordController.resume();
            }
        }
        return null;
    }
}
