/*
 * Prepares and opens the MV maker for one template. A loading dialog shows before the task starts,
 * doInBackground clears the local work's upload resources, then the dialog closes and
 * MakeMvActivity starts with the work and the template at the given position.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.mv.Template;

final class TemplateMakeMvTask extends IChangAsyncTask
{

    final TemplateActivity activity;
    final int position;

    TemplateMakeMvTask(TemplateActivity templateActivity, int i)
    {
        super();
        activity = templateActivity;
        position = i;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        activity.localWork.clearUploadResources();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        activity.dismissDialog();
        // position is used only now, so the template list must still hold that index when the task
        // ends.
        MakeMvActivity.start(activity, activity.localWork, activity.templates.get(position));
    }

    @Override
    protected final void onPreExecute()
    {
        activity.showLoadingDialog(false);
    }
}
