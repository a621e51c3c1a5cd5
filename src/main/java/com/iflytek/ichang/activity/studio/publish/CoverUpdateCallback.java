/*
 * Handles the server reply to a cover change on a remote work. It dismisses the loading dialog and
 * shows a toast when the result fails. On success it deletes the local cover image file, shows the
 * new cover through ImageLoader with the blur listener, and records the poster address in
 * netPosterUrl.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class CoverUpdateCallback implements HttpCallback
{
    final EditPlayBackGroundActivity activity;
    final String url;

    CoverUpdateCallback(EditPlayBackGroundActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        this.activity.dismissDialog();
        // Reads response.result without checking error, so it expects a response object on every
        // call.
        if (!response.result.isSuccess())
        {
            ToastUtil.showShortToast("封面修改失败！");
        }
        else
        {
            // The local cover file is removed only after the server reports success, so a failed
            // change leaves the old local cover in place.
            FileUtils.deleteFile(this.activity.currentWorks.getCoverImagePath());
            // A relative url such as "p/1.jpg" is prefixed with worksInfo.domain both for display
            // and for netPosterUrl, so the stored address matches the one displayed.
            if (URLUtil.isNetworkUrl(this.url))
            {
                ImageLoader.getInstance().displayImage(this.url, this.activity.posterView, this.activity.displayOptions, this.activity.getBlurListener());
                this.activity.netPosterUrl = this.url;
            }
            else
            {
                ImageLoader.getInstance().displayImage(this.activity.worksInfo.domain + this.url, this.activity.posterView, this.activity.displayOptions, this.activity.getBlurListener());
                this.activity.netPosterUrl = this.activity.worksInfo.domain + this.url;
            }
        }
    }
    

}
