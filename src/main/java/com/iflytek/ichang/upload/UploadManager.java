/*
 * Process-wide facade over the upload task store. Each operation first changes the
 * DbUploadTaskStore created in the constructor, and UploadService is told only when the store
 * reports a change, so service commands follow store state. Listeners registered here are passed
 * straight to the store, which delivers upload events to them.
 */
package com.iflytek.ichang.upload;

import android.content.Context;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.service.UploadService;
import com.iflytek.ichang.upload.service.UploadTaskStore;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.Iterator;
import java.util.List;

public class UploadManager {
    private static UploadManager instance = null;

    private UploadTaskStore uploader = null;

    private UploadManager() {
        uploader = new DbUploadTaskStore();
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two managers.
     */
    public static UploadManager getInstance() {
        if (null == instance) {
            synchronized (UploadManager.class) {
                if (null == instance) {
                    instance = new UploadManager();
                }
            }
        }

        return instance;
    }

    public final UploadTaskStore getUploader() {
        return this.uploader;
    }

    /**
     * Returns whether the store held the task. Only then is the service told to cancel it and,
     * when isCascadeWork is true, the work with the same id deleted; an unknown id changes
     * nothing.
     */
    public final boolean deleteUpload(String workId, boolean isCascadeWork) {
        boolean contains = this.uploader.hasTask(workId);
        if (contains) {
            UploadService.cancelUpload(IchangApplication.getInstance().getApplicationContext(), workId);
            if (isCascadeWork) {
                WorksManager.getInstance().deleteWorkById(workId, true);
            }
        }

        return contains;
    }

    public final boolean cancelUpload(String workId) {
        return this.uploader.removeTask(workId);
    }

    /**
     * Returns false and starts nothing when the store refuses the task; otherwise the service is
     * started with task.uploadId.
     */
    public final boolean startUpload(Context ctx, UploadTask task) {
        boolean hasAdd = this.uploader.addTask(task);
        if (hasAdd) {
            UploadService.startUpload(ctx, task.uploadId);
        }
        return hasAdd;
    }

    /**
     * The service is contacted only when the store reports that the state change happened.
     */
    public final void pauseUpload(Context ctx, String workId) {
        boolean isPause = this.uploader.pauseTask(workId);
        if (isPause) {
            UploadService.resumeUpload(ctx, workId);
        }
    }

    public final void resumeUpload(Context ctx, String workId) {
        boolean isCancel = this.uploader.cancelTask(workId);
        if (isCancel) {
            UploadService.retryUpload(ctx, workId);
        }
    }

    public final UploadTask getUploadTask(String workId) {
        return this.uploader.getTask(workId);
    }

    public final List<UploadTask> getUploadTasks() {
        return this.uploader.getAllTasks();
    }

    public final void addListener(UploadListener listener) {
        if (null != this.uploader) {
            this.uploader.addListener(listener);
        }
    }

    public final void removeListener(UploadListener listener) {
        if (null != this.uploader) {
            this.uploader.removeListener(listener);
        }
    }

    /**
     * 删除全部上传任务，状态为3的任务同时删除对应作品
     */
    public final void resumeAllUploads() {
        // A null or empty list is a no-op; each task goes through deleteUpload, which only cancels
        // ids the store still holds.
        List<UploadTask> tasks = this.uploader.getAllTasks();
        if (null != tasks && !tasks.isEmpty()) {
            Iterator<UploadTask> itr = tasks.iterator();
            while (itr.hasNext()) {
                UploadTask task = itr.next();
                deleteUpload(task.uploadId, UploadTask.STATUS.UPLOAD_SUCCESSED == task.status);
            }
        }
    }

    /**
     * Returns DbUploadTaskStore.getLastStartTime unchanged; nothing is summed here.
     */
    public static long getTotalUploadedBytes() {
        return DbUploadTaskStore.getLastStartTime();
    }
}
