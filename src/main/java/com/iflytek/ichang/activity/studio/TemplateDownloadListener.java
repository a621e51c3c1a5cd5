/*
 * Passes each download event for TemplateActivity to sendDownloadMessage with the task, with the
 * flag true only for success and false for every other event, including errors and cancellation.
 * onAdd is ignored, and progress updates are also logged with their byte counts.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.utils.LogUtils;

final class TemplateDownloadListener
    implements DownloadListener
{

    final TemplateActivity activity;

    TemplateDownloadListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onAdd(DownloadTask task)
    {
    }

    @Override
    public final void onCancelled(DownloadTask task)
    {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public final void onDelete(DownloadTask task)
    {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public final void onError(DownloadTask task, int state)
    {
        // Errors carry a state code, but only the task reaches the activity.
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public final void onFinish(DownloadTask task)
    {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public final void onProgressUpdate(DownloadTask task, Integer progress[])
    {
        activity.sendDownloadMessage(task, false);
        // Unlike SongDownloadListener, task is not null-checked here, so a progress event must
        // carry a task and at least one progress value.
        LogUtils.logInfo("IchangDownload", "Update progress: " + progress[0] + " currentBytes=" + task.currentBytes + ", totalBytes=" + task.totalBytes);
    }

    @Override
    public final void onStart(DownloadTask task)
    {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public final void onStop(DownloadTask task)
    {
        activity.sendDownloadMessage(task, false);
    }

    @Override
    public final void onSuccess(DownloadTask task)
    {
        activity.sendDownloadMessage(task, true);
    }

    @Override
    public final void onWaited(DownloadTask task)
    {
        activity.sendDownloadMessage(task, false);
    }
}
