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
        // Outside debug mode crashes are written to the crash log file, which is uploaded here
        if (!AppConfig.crashReportEnabled) {
            IchangApplication.uploadCrashLog(application);
        }
        return null;
    }

}
