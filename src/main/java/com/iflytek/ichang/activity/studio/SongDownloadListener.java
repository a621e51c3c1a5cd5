/*
 * Forwards each download event for the song being recorded to SongRecordActivity. Most events,
 * including progress, error and stop, go through requestDownloadStart, while success goes through
 * requestDownloadRetry. Error and success also report the outcome, with the activity's
 * downloadType, once a song is loaded. onAdd is the one event ignored.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.utils.LogUtils;

final class SongDownloadListener
    implements DownloadListener
{

    final SongRecordActivity activity;

    SongDownloadListener(SongRecordActivity songRecordActivity)
    {
        super();
        activity = songRecordActivity;
    }

    @Override
    public final void onAdd(DownloadTask task)
    {
    }

    @Override
    public final void onCancelled(DownloadTask task)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
    }

    @Override
    public final void onDelete(DownloadTask task)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
    }

    @Override
    public final void onError(DownloadTask task, int state)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
        // The report needs a song, so a failure before the song is set is only forwarded.
        if (activity.song != null)
        {
            SongRecordActivity.reportSongDownload(activity, activity.song, "fail", activity.downloadType);
        }
    }

    @Override
    public final void onFinish(DownloadTask task)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
    }

    @Override
    public final void onProgressUpdate(DownloadTask task, Integer progress[])
    {
        SongRecordActivity.requestDownloadStart(activity, task);
        // The null check guards only the log line, which reads progress[0], so the array must hold
        // at least one value.
        if (task != null)
        {
            LogUtils.logInfo("IchangDownload", "Update progress: " + progress[0] + " currentBytes=" + task.currentBytes + ", totalBytes=" + task.totalBytes);
        }
    }

    @Override
    public final void onStart(DownloadTask task)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
    }

    @Override
    public final void onStop(DownloadTask task)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
    }

    @Override
    public final void onSuccess(DownloadTask task)
    {
        SongRecordActivity.requestDownloadRetry(activity, task);
        if (activity.song != null)
        {
            // "success" and "fail" are the two outcome labels this listener sends.
            SongRecordActivity.reportSongDownload(activity, activity.song, "success", activity.downloadType);
        }
    }

    @Override
    public final void onWaited(DownloadTask task)
    {
        SongRecordActivity.requestDownloadStart(activity, task);
    }
}
