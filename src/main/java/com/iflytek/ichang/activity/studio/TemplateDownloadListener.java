package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.utils.LogUtils;

/**
 * Forwards every template download event to the activity. Success goes to a separate handler.
 */
final class TemplateDownloadListener
    implements DownloadListener
{

    final TemplateActivity activity;

    TemplateDownloadListener(TemplateActivity templateactivity)
    {
        super();
        activity = templateactivity;
    }

    @Override
    public final void onAdd(DownloadTask downloadtask)
    {
    }

    @Override
    public final void onCancelled(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        activity.sendDownloadMessage((DownloadTask) obj, false);
    }

    @Override
    public final void onDelete(DownloadTask downloadtask)
    {
        activity.sendDownloadMessage(downloadtask, false);
    }

    @Override
    public final void onError(DownloadTask obj, int i)
    {
        obj = (DownloadTask)obj;
        activity.sendDownloadMessage((DownloadTask) obj, false);
    }

    @Override
    public final void onFinish(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        activity.sendDownloadMessage((DownloadTask) obj, false);
    }

    @Override
    public final void onProgressUpdate(DownloadTask obj, Integer aobj[])
    {
        obj = (DownloadTask)obj;
        Integer ainteger[] = (Integer[])aobj;
        activity.sendDownloadMessage((DownloadTask) obj, false);
        // Unlike the song listener, this has no null check: a null task or an empty progress array
        // throws here.
        LogUtils.logInfo("IchangDownload", (new StringBuilder("Update progress: ")).append(ainteger[0]).append(" currentBytes=").append(((DownloadTask) (obj)).currentBytes).append(", totalBytes=").append(((DownloadTask) (obj)).totalBytes).toString());
    }

    @Override
    public final void onStart(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        activity.sendDownloadMessage((DownloadTask) obj, false);
    }

    @Override
    public final void onStop(DownloadTask downloadtask)
    {
        activity.sendDownloadMessage(downloadtask, false);
    }

    @Override
    public final void onSuccess(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        activity.sendDownloadMessage((DownloadTask) obj, true);
    }

    @Override
    public final void onWaited(DownloadTask obj)
    {
        obj = (DownloadTask)obj;
        activity.sendDownloadMessage((DownloadTask) obj, false);
    }
}
