/*
 * Runs when downloading a set of templates is allowed. When connected it resumes all of them with
 * the activity's downloadListener; when not, it stops the item players and shows a no-network
 * toast while the activity stays open. A denied transfer does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class TemplateLoadCallback
    implements TransferCallback
{

    final TemplateActivity activity;
    final List templates;

    TemplateLoadCallback(TemplateActivity templateActivity, List list)
    {
        super();
        activity = templateActivity;
        templates = list;
    }

    @Override
    public final void onAllowed()
    {
        // isNetworkConnected takes the activity itself as its context.
        if (NetworkUtils.isNetworkConnected(activity))
        {
            DownloadManager.getInstance().resumeDownloads(templates, activity.downloadListener);
            return;
        } else
        {
            activity.stopItemPlayers();
            ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.download_error_network_unconnected));
            return;
        }
    }

    @Override
    public final void onDenied()
    {
    }
}
