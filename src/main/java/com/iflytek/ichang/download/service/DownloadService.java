/*
 * Android service that receives start intents and passes each non-null one to an
 * IntentHandlerTask. onCreate sets up the network provider and the observer that every handled
 * task shares. finishDownload lets the observer handle an existing task, then calls the task's
 * start.
 */
package com.iflytek.ichang.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that starts or resumes the download named by the RES_NO extra of
 * the start intent.
 */
public class DownloadService extends Service {

    NetworkProvider provider = null;
    DownloadServiceBase observer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (provider == null) {
            provider = new DownloadHttpClient(this);
        }

        // The observer is taken from the app-level download manager's task service, and
        // IntentHandlerTask does nothing while it is null.
        observer = com.iflytek.ichang.download.DownloadManager.getInstance().getTaskService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            IntentHandlerTask task = new IntentHandlerTask(this);

            task.execute(new Intent[] { intent });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used for a task that is already running or waiting. The observer handles it first, then
     * start decides whether to cancel, restart or leave it.
     */
    final void finishDownload(String resNo, DownloadTask task) {
        int status = task.status;

        if (observer != null) {
            observer.handleDownload(resNo, task);
        }

        if (!DownloadStatus.isErrorStatus(status)) {
            status = task.status;
        }

        task.start();
    }
}
