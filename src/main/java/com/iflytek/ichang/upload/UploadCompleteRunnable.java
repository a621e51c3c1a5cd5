/*
 * Wraps removal of an uploaded task in a Runnable: running it calls
 * DbUploadTaskStore.removeUploadedTask with the captured store and task, so whoever schedules it
 * chooses the thread.
 */
package com.iflytek.ichang.upload;

import com.iflytek.ichang.domain.studio.UploadTask;

final class UploadCompleteRunnable implements Runnable {
    final UploadTask task;
    final DbUploadTaskStore manager;

    UploadCompleteRunnable(DbUploadTaskStore store, UploadTask task) {
        this.manager = store;
        this.task = task;
    }

    public final void run() {
        DbUploadTaskStore.removeUploadedTask(this.manager, this.task);
    }
}
