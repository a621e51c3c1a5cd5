/*
 * Download listener that forwards each download event except onAdd to the recording screen through
 * sendDownloadMessage. Only onSuccess passes true; every other event, including onFinish and
 * onError, passes false. Successes and errors are also reported with the song and the download
 * type when a song is loaded, and progress updates are logged with their byte counts.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 下载任务管理
 */
final class MvRecordDownloadListener implements DownloadListener {
    final MvRecordActivity activity;

    MvRecordDownloadListener(MvRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(DownloadTask task) {

    }

    @Override
    public void onStart(DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public void onStop(DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public void onCancelled(DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public void onFinish(DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public void onError(DownloadTask task, int errorCode) {
        activity.sendDownloadMessage(task, false);

        // The report needs the song object; with no song loaded, the failure is only forwarded,
        // not reported.
        if (activity.song != null) {
            activity.reportSongDownload(activity.song, "fail", activity.downloadType);
        }
    }

    @Override
    public void onDelete(DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public void onProgressUpdate(DownloadTask task, Integer[] progress) {
        activity.sendDownloadMessage(task, false);

        // The log line reads the task's byte counts, so it is written only for a non-null task;
        // the logged percentage is the first entry of the progress array.
        if (task != null) {
            LogUtils.logInfo("IchangDownload", "Update progress: " + progress[0] + " currentBytes=" + task.currentBytes + ", totalBytes=" + task.totalBytes);
        }
    }

    @Override
    public void onWaited(DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public void onSuccess(DownloadTask task) {
        activity.sendDownloadMessage(task, true);

        if (activity.song != null) {
            activity.reportSongDownload(activity.song, "success", activity.downloadType);
        }
    }

}
