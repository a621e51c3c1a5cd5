/*
 * Listener of the lyrics task that turns a successful lyrics download into the start of the song
 * download. Only onFinish and onSuccess do anything; every other lyrics event is dropped, so the
 * caller sees no start, progress, stop or cancel for the lyrics. A finish with a status other than
 * 600 deletes the task's temp file and is reported to the inner listener as an error.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.FileUtils;

final class SongDownloadListener implements DownloadListener {
    /**
     * Song to start once the lyrics succeed.
     */
    public Downloadable item;

    public DownloadListener listener;

    final DownloadController controller;

    public SongDownloadListener(DownloadController controller, Downloadable item, DownloadListener listener) {
        this.controller = controller;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onAdd(DownloadTask task) {
    }

    @Override
    public void onStop(DownloadTask task) {

    }

    @Override
    public void onDelete(DownloadTask task) {

    }

    @Override
    public void onStart(DownloadTask entity) {

    }

    @Override
    public void onWaited(DownloadTask entity) {

    }

    @Override
    public void onProgressUpdate(DownloadTask entity, Integer... progress) {
    }

    @Override
    public void onFinish(DownloadTask entity) {
        // 结束码不是600时按下载失败处理
        if (600 != entity.status) {
            // 删除临时文件
            FileUtils.deleteFile(entity.tempPath);
            // The task status itself is passed on as the error code.
            int errorCode = entity.status;
            if (listener != null) {
                // Byte count is cleared before reporting, so the listener sees no partial progress
                // for the failed task.
                entity.currentBytes = 0;
                listener.onError(entity, errorCode);
            }
        }
    }

    @Override
    public void onSuccess(DownloadTask entity) {
        // The inner listener, which is the lyrics wrapper in the controller's chains, becomes the
        // song task's listener.
        controller.ensureDownloaded(item, listener);
    }

    @Override
    public void onError(DownloadTask entity, int errorCode) {

    }

    @Override
    public void onCancelled(DownloadTask entity) {
    }
}
