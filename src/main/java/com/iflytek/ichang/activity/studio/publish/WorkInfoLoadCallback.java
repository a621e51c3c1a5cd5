/*
 * Handles the reply that loads a remote work's details. A network error or an unsuccessful result
 * shows a toast and finishes the activity. A successful result with a body is stored as worksInfo;
 * its pictures are appended to photoPaths as full URLs, the poster is shown, the selected count is
 * refreshed and ensureLocalWorks is called.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.Iterator;

final class WorkInfoLoadCallback implements HttpCallback
{
    final EditPlayBackGroundActivity activity;

    WorkInfoLoadCallback(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse data)
    {
        this.activity.dismissDialog();
        if (error != null)
        {
            ToastUtil.showShortToast("请检查你的网络,稍后重试!");
            this.activity.finish();
        }
        else if (data.result.isSuccess())
        {
            WorksInfo works = data.result.getBody(WorksInfo.class);
            // A valid body that arrives after the activity began finishing is dropped without a
            // toast; only a missing body ends the activity here.
            if (works != null && !this.activity.isFinishing())
            {
                this.activity.worksInfo = works;
                if (EmptyUtils.isNotEmpty(this.activity.worksInfo.pic))
                {
                	Iterator iterator = this.activity.worksInfo.pic.iterator();
                	while (iterator.hasNext())
                	{
                        String pic = (String) iterator.next();
                        boolean isNetWorkUrl = URLUtil.isNetworkUrl(pic);
                        if (!isNetWorkUrl)
                        {
                            this.activity.photoPaths.add(this.activity.worksInfo.domain + pic);
                        }
                        else
                        {
                        	this.activity.photoPaths.add(pic);
                        }
                    }
                    this.activity.photoAdapter.notifyDataSetChanged();
                }
                // The poster comes from the source work's local cover file when a source work
                // exists and chooseHead is set; otherwise the server's posterMiddle URL is used.
                if (this.activity.sourceWorks != null)
                {
                    if (this.activity.chooseHead)
                    {
                        ImageLoader.getInstance().displayImage("file://" + this.activity.sourceWorks.getCoverImagePath(), this.activity.posterView, this.activity.displayOptions, this.activity.getBlurListener());
                    }
                    else
                    {
                        ImageLoader.getInstance().displayImage(this.activity.worksInfo.posterMiddle, this.activity.posterView, this.activity.displayOptions, this.activity.getBlurListener());
                    }
                }
                else
                {
                    ImageLoader.getInstance().displayImage(this.activity.worksInfo.posterMiddle, this.activity.posterView, this.activity.displayOptions, this.activity.getBlurListener());
                }
                // ensureLocalWorks receives the newly stored worksInfo, and its return value is
                // not used here.
                this.activity.updateSelectedCount();
                this.activity.ensureLocalWorks(this.activity.worksInfo);
            }
            else if (works == null)
            {
                ToastUtil.showShortToast("乐鸣有点忙,稍后重试!");
                this.activity.finish();
            }
        }
        else
        {
            ToastUtil.showShortToast("乐鸣有点忙,稍后重试!");
            this.activity.finish();
        }
    }
}
