package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.utils.LogUtils;

/**
 * Forwards every download event for the song to the activity. Success goes to a separate handler,
 * and success and error are also reported together with the download type.
 */
final class SongDownloadListener
    implements DownloadListener
{

    final SongRecordActivity activity;

    SongDownloadListener(SongRecordActivity songrecordactivity)
    {
        super();
        activity = songrecordactivity;
    }

    @Override
    public final void onAdd(DownloadTask downloadtask)
    {
    }

    @Override
    public final void onCancelled(DownloadTask obj)
    {
        // Events arrive as Object; a non-DownloadTask argument throws ClassCastException here.
        obj = (DownloadTask)obj;
        SongRecordActivity.requestDownloadStart(activity, ((DownloadTask) (obj)));
    }

    @Override
    public final void onDelete(DownloadTask downloadtask)
    {
        SongRecordActivity.requestDownloadStart(activity, downloadtask);
    }

    @Override
    public final void onError(DownloadTask obj, int i)
    {
        obj = (DownloadTask)obj;
        SongRecordActivity.requestDownloadStart(activity, ((DownloadTask) (obj)));
        // The outcome is reported only once a song is known, since the report needs the song.
        if (activity.song != null)
        {
            SongRecordActivity.reportSongDownload(activity, activity.song, "fail", activity.downloadType);
        }
    }

    @Override
    public final void onFinish(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        SongRecordActivity.requestDownloadStart(activity, ((DownloadTask) (obj)));
    }

    @Override
    public final void onProgressUpdate(DownloadTask obj, Integer aobj[])
    {
        obj = (DownloadTask)obj;
        Integer ainteger[] = (Integer[])aobj;
        SongRecordActivity.requestDownloadStart(activity, ((DownloadTask) (obj)));
        // Only the log line is guarded. The activity update above still receives the task even
        // when it is null.
        if (obj != null)
        {
            // Assumes the progress array has at least one element; an empty array throws here.
            LogUtils.logInfo("IchangDownload", (new StringBuilder("Update progress: ")).append(ainteger[0]).append(" currentBytes=").append(((DownloadTask) (obj)).currentBytes).append(", totalBytes=").append(((DownloadTask) (obj)).totalBytes).toString());
        }
    }

    @Override
    public final void onStart(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        SongRecordActivity.requestDownloadStart(activity, ((DownloadTask) (obj)));
    }

    @Override
    public final void onStop(DownloadTask downloadtask)
    {
        SongRecordActivity.requestDownloadStart(activity, downloadtask);
    }

    @Override
    public final void onSuccess(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        SongRecordActivity.requestDownloadRetry(activity, ((DownloadTask) (obj)));
        if (activity.song != null)
        {
            SongRecordActivity.reportSongDownload(activity, activity.song, "success", activity.downloadType);
        }
    }

    @Override
    public final void onWaited(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        SongRecordActivity.requestDownloadStart(activity, ((DownloadTask) (obj)));
    }
}
