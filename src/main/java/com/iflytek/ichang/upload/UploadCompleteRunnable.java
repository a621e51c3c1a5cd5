package com.iflytek.ichang.upload;

import com.iflytek.ichang.domain.studio.UploadTask;

final class UploadCompleteRunnable implements Runnable {
    final UploadTask task;
    final UploadManager2 manager;

    UploadCompleteRunnable(UploadManager2 uploadManager2, UploadTask task) {
        this.manager = uploadManager2;
        this.task = task;
    }

    public final void run() {
        UploadManager2.removeUploadedTask(this.manager, this.task);
    }
}
