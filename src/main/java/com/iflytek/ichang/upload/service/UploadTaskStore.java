/*
 * Declares the task store that the upload service depends on. It looks up and lists tasks, adds,
 * pauses and cancels them, and tells listeners about changes. UploadService reads a task with
 * getTask and then reports exactly one outcome per run, all from its single worker thread: pause,
 * error, or start followed by progress and success or error.
 */
package com.iflytek.ichang.upload.service;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

import java.util.List;

/**
 * The upload tasks of recorded works and the callbacks the upload service reports through.
 */
public abstract class UploadTaskStore {

    public abstract void addListener(UploadListener listener);

    public abstract void removeListener(UploadListener listener);

    public abstract boolean addTask(UploadTask task);

    public abstract boolean removeTask(String uploadId);

    public abstract boolean hasTask(String uploadId);

    public abstract boolean pauseTask(String uploadId);

    public abstract boolean cancelTask(String uploadId);

    public abstract UploadTask getTask(String uploadId);

    public abstract List<UploadTask> getAllTasks();

    public abstract void onUploadStart(String uploadId);

    public abstract void onUploadError(String uploadId);

    /**
     * progress is a whole percent from 0 to 100; currentBytes is the sent count as the uploader
     * reports it.
     */
    public abstract void onUploadProgress(String uploadId, int progress, long currentBytes);

    /**
     * The task passed in already has its uuid, resultBody, full byte count, 100% progress and the
     * succeeded status.
     */
    public abstract void onUploadSuccess(UploadTask task);

    public abstract void onUploadPause(String uploadId);
}
