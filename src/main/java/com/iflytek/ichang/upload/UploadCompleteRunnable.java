package com.iflytek.ichang.upload;

import com.iflytek.ichang.domain.studio.UploadTask;

final class UploadCompleteRunnable implements Runnable {
    final UploadTask task;
    final UploadTaskRegistry manager;

    UploadCompleteRunnable(UploadTaskRegistry uploadTaskRegistry, UploadTask task) {
        this.manager = uploadTaskRegistry;
        this.task = task;
    }

    public final void run() {
        UploadTaskRegistry.completeUpload(this.manager, this.task);
    }
}
