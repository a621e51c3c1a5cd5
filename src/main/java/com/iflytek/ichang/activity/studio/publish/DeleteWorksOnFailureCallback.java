/*
 * Handles the server reply to deleting cover photos. On success it moves on to uploadPhotos. On a
 * network error or an unsuccessful result it deletes the current work and any source work locally,
 * but it finishes the activity only in the network-error case.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class DeleteWorksOnFailureCallback implements HttpCallback
{
    final EditPlayBackGroundActivity activity;

    DeleteWorksOnFailureCallback(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse data)
    {
    	this.activity.dismissDialog();
        // The error is checked first because data is not read on that path, while both later
        // branches dereference data.result.
        if (volleyError != null)
        {
            if (this.activity.sourceWorks != null)
            {
                WorksManager.getInstance().deleteWork(this.activity.sourceWorks, true);
            }
            WorksManager.getInstance().deleteWork(this.activity.currentWorks, true);
            this.activity.finish();
        }
        else if (data.result.isSuccess())
        {
        	this.activity.uploadPhotos();
        }
        else
        {
            if (this.activity.sourceWorks != null)
            {
                WorksManager.getInstance().deleteWork(this.activity.sourceWorks, true);
            }
            WorksManager.getInstance().deleteWork(this.activity.currentWorks, true);
        }
    }
    

}
