/*
 * Runs when a template download is allowed. Without a network it shows a toast and closes
 * TemplateActivity; otherwise it resumes the activity's current download task with its
 * downloadListener. A denied transfer does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ttk.chang.R;

final class TemplateDownloadCallback
    implements TransferCallback
{

    final TemplateActivity activity;

    TemplateDownloadCallback(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onAllowed()
    {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
        {
            ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.download_error_network_unconnected));
            activity.closeActivity();
            return;
        } else
        {
            // The task is fetched through getDownloadTask at the moment permission arrives, not
            // when the callback was built.
            DownloadManager.getInstance().resumeDownload(activity.getDownloadTask(), activity.downloadListener);
            return;
        }
    }

    @Override
    public final void onDenied()
    {
    }
}
