/*
 * Runs photo uploads one at a time: at most one DynamicUploadTask is in runningTasks, and later
 * photos wait in pendingPhotos keyed by dynamicId in insertion order. The queue is itself each
 * task's callback; it forwards every event to its single listener, and after a success or failure
 * drops the finished entry and starts the first pending photo whose status is still 1.
 */
package com.iflytek.ichang.upload.task;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class PhotoUploadQueue implements UploadCallback {
    private static PhotoUploadQueue instance;

    private LinkedHashMap<String, DynamicUploadTask> runningTasks;
    private LinkedHashMap<String, PhotoDynamic> pendingPhotos;
    private UploadCallback listener;

    private PhotoUploadQueue() {
        this.pendingPhotos = new LinkedHashMap<>();
        this.runningTasks = new LinkedHashMap<>();
    }

    public static PhotoUploadQueue getInstance() {
        if (null == instance) {
            instance = new PhotoUploadQueue();
        }
        return instance;
    }

    public final void setListener(UploadCallback callback) {
        this.listener = callback;
    }

    /**
     * 入队
     */
    public final boolean enqueue(PhotoDynamic photo) {
        boolean accepted = false;
        // Returns true only when the upload starts now. Example: A is enqueued and runs (true); B
        // is enqueued while A runs and goes to pending (false); a photo whose id is already
        // running is refused (false).
        if (null != photo && !this.runningTasks.containsKey(photo.dynamicId)) { // 未在运行队列
            if ((this.runningTasks != null ? this.runningTasks.size() : 0) <= 0) { // 若无其他上传任务正在执行，则开始执行
                accepted = true;
                if (null != photo) {
                    DynamicUploadTask task = new DynamicUploadTask(this);
                    this.runningTasks.put(photo.dynamicId, task);
                    task.execute(new PhotoDynamic[] { photo });
                }
            } else { // 已有相册正在上传，先加入待上传队列
                // A second enqueue of the same pending id replaces the stored photo but keeps its
                // original position.
                this.pendingPhotos.put(photo.dynamicId, photo);
            }
        }
        return accepted;
    }

    /**
     * 取消
     */
    public final boolean cancel(PhotoDynamic photo) {
        boolean canceled = false;
        if (null == photo) {
            // do nothing
        } else {
            // 如果存在未上传队列，则从未上传队列移除
            if (this.pendingPhotos.containsKey(photo.dynamicId)) {
                this.pendingPhotos.remove(photo.dynamicId);
            }
            // 如果存在上传队列，则从上传队列移除
            if (this.runningTasks.containsKey(photo.dynamicId)) {
                IChangAsyncTask task = this.runningTasks.remove(photo.dynamicId);
                // Returns true only when a running task was cancelled; removing a pending photo
                // alone returns false. cancel(true) allows the running task to be interrupted.
                canceled = null == task ? false : task.cancel(true);
            }
        }
        return canceled;
    }

    private void removeRunning(PhotoDynamic photo) {
        if (null != photo) {
            this.runningTasks.remove(photo.dynamicId);
        }
    }

    private void startNextPending() {
        if (EmptyUtils.isNotEmpty(this.pendingPhotos)) {
            Iterator<PhotoDynamic> photoIter = this.pendingPhotos.values().iterator();
            while (photoIter.hasNext()) {
                PhotoDynamic photo = photoIter.next();
                // Photos whose status has moved away from 1 are skipped; only the first match is
                // started, keeping one upload at a time.
                if (1 == photo.getStatus()) { // 判断状态
                    this.enqueue(photo);
                    break;
                }
            }
        }
    }

    public final void onUploadStart(PhotoDynamic photo) {
        if (null != this.listener) {
            this.listener.onUploadStart(photo);
        }
    }

    public final void onUploadSuccess(PhotoDynamic photo) {
        // 最后需要通知外层等待上传的相册
        if (null != this.listener) {
            // The listener is told first, so the manager saves status 3 before the next pending
            // photo starts.
            this.listener.onUploadSuccess(photo);
        }
        // 运行队列移除,从待上传队列再取一个执行上传
        this.removeRunning(photo);
        this.startNextPending();
    }

    public final void onUploadFailed(PhotoDynamic photo) {
        if (null != this.listener) {
            this.listener.onUploadFailed(photo);
        }
        this.removeRunning(photo);
        this.startNextPending();
    }

    public final void onUploadProcess(PhotoDynamic photo) {
        if (null != this.listener) {
            this.listener.onUploadProcess(photo);
        }
    }
}
