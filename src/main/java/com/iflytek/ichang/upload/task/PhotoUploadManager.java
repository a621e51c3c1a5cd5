/*
 * Keeps the in-memory list of photo dynamics, their database rows and local directories in step
 * with the single PhotoUploadQueue. It registers itself as the queue's callback, so each upload
 * event first saves the photo's new status and is then posted to PhotoUploadHandler on the main
 * looper for the registered listeners. Status codes used: 1 queued, 2 uploading, 3 succeeded, 4
 * failed.
 */
package com.iflytek.ichang.upload.task;

import android.os.Looper;

import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册上传管理 <br/>
 * <p/>
 * - 添加相册上传任务<br/>
 * - 删除相册动态和相关上传任务<br/>
 * <p/>
 */
public class PhotoUploadManager implements UploadCallback {
    private static PhotoUploadManager instance;

    /**
     * Filled asynchronously by LoadLocalPhotosTask, so it can still be empty right after the first
     * getInstance call.
     */
    List<PhotoDynamic> photos = new ArrayList<>();
    List<UploadCallback> listeners = new ArrayList<>();

    private PhotoUploadHandler handler;
    private PhotoUploadQueue queue;

    /**
     * These codes must stay in line with the cases in PhotoUploadHandler.
     */
    private final int MSG_START = 0;
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILED = 2;
    private final int MSG_PROGRESS = 3;

    private PhotoUploadManager() {
        this.handler = new PhotoUploadHandler(this, Looper.getMainLooper());
        this.queue = PhotoUploadQueue.getInstance();
        this.queue.setListener(this);

        // 获取数据库中的相册任务
        this.photos.clear();
        List photosFromDB = (List) AppComponents.dataManager.queryAll(PhotoDynamic.class);
        if (EmptyUtils.isNotEmpty(photosFromDB)) {
            new LoadLocalPhotosTask(this, photosFromDB).execute(new Void[0]);
        } else {
            new ClearLocalCacheTask(this).execute(new Void[0]); // 如果没有相册，清除相册临时缓存
        }
    }

    public static PhotoUploadManager getInstance() {
        // The whole check runs under the class lock, so concurrent first calls build one instance.
        synchronized (PhotoUploadManager.class) {
            if (null == instance) {
                instance = new PhotoUploadManager();
            }
        }
        return instance;
    }

    /**
     * 相册上传任务监听接口
     */
    public final void addListener(UploadCallback callback) {
        if (!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
    }

    public final void removeListener(UploadCallback callback) {
        if (this.listeners.contains(callback)) {
            this.listeners.remove(callback);
        }
    }

    /**
     * 删除相册动态和相关上传任务
     */
    public final boolean deletePhoto(PhotoDynamic photo) {
        if (null != photo) {
            // Cancellation happens even if the database delete then fails; in that case false is
            // returned and the photo stays in memory and on disk.
            this.queue.cancel(photo); // 从上传队列删除
            if (AppComponents.dataManager.delete(photo)) { // 从数据库删除
                this.photos.remove(photo); // 同步内存变量数据
                FileUtils.deleteDirectory(photo.getLocalDir()); // 删除本地文件
                return true;
            }
        }
        return false;
    }

    /**
     * 入队开始上传
     */
    public final boolean uploadPhoto(PhotoDynamic photo) {
        boolean accepted = false;
        if (null != photo) {
            // The status is set before saving, so a new photo is stored as queued.
            photo.setStatus(1); // 修改状态
            if (this.photos.contains(photo)) { // 已经存在内存变量
                accepted = true;
            } else { // 新建的相册，尝试添加到数据库和内存变量
                if (!this.photos.contains(photo)) {
                    accepted = AppComponents.dataManager.save(photo);
                    if (accepted) {
                        this.photos.add(photo);
                    }
                }
            }
            // The result becomes enqueue's: false when another upload is running and this photo
            // was only parked as pending, and also when it is already running.
            if (accepted) { // 尝试执行上传
                accepted = this.queue.enqueue(photo);
            }
        }
        return accepted;
    }

    /**
     * 获取界面刷新相册列表
     */
    public final List<PhotoDynamic> getPhotos() {
        return this.photos;
    }

    /**
     * 删除全部相册及其上传任务
     */
    public final void requeuePhotos() {
        if (EmptyUtils.isNotEmpty(this.photos)) {
            // Works on a copy because the list is cleared first; each deletePhoto then finds
            // nothing left to remove from it.
            List<PhotoDynamic> list = new ArrayList<>(this.photos);
            this.photos.clear();

            for (PhotoDynamic photo : list) {
                this.deletePhoto(photo);
            }
        }
    }

    @Override
    public void onUploadStart(PhotoDynamic dynamic) {
        // Saved before posting, so listeners see status 2 and progress 0 already stored.
        dynamic.setStatus(2);
        dynamic.setProcess(0);
        AppComponents.dataManager.update(dynamic);
        handler.obtainMessage(MSG_START, dynamic).sendToTarget();
    }

    @Override
    public void onUploadSuccess(PhotoDynamic dynamic) {
        dynamic.setStatus(3);
        dynamic.setProcess(100);
        AppComponents.dataManager.update(dynamic);
        handler.obtainMessage(MSG_SUCCESS, dynamic).sendToTarget();
    }

    @Override
    public void onUploadFailed(PhotoDynamic dynamic) {
        dynamic.setStatus(4);
        AppComponents.dataManager.update(dynamic);
        handler.obtainMessage(MSG_FAILED, dynamic).sendToTarget();
    }

    @Override
    public void onUploadProcess(PhotoDynamic dynamic) {
        // Progress is only forwarded; nothing is written to the database.
        handler.obtainMessage(MSG_PROGRESS, dynamic).sendToTarget();
    }
}
