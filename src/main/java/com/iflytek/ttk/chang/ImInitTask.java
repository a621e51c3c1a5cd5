package com.iflytek.ttk.chang;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.im.SoundPlayer;

final class ImInitTask extends IChangAsyncTask {

    final IchangApplication application;

    ImInitTask(IchangApplication application) {
        this.application = application;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Called only for its side effect of creating the shared player off the UI thread.
        SoundPlayer.getInstance();
        // Initialize crash report
        if (!AppFlags.crashReportEnabled) {
            // The check is negated, so ACRA is started only when the crashReportEnabled flag is
            // false.
            application.initializeACRA();
        }
        return null;
    }

}
