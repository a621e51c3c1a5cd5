/*
 * Handles the delete button. In action 0 it reports RESULT_OK. In action 1 it deletes the current
 * work, and the source work when there is one, through WorksManager. In every case the activity
 * then finishes.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.domain.controller.WorksManager;

final class DeleteWorkClickListener implements View.OnClickListener
{
    final EditPlayBackGroundActivity activity;

    DeleteWorkClickListener(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.action == 0)
        {
            this.activity.setResult(-1);
        }
        else if (this.activity.action == 1)
        {
            if (this.activity.sourceWorks != null)
            {
                WorksManager.getInstance().deleteWork(this.activity.sourceWorks, true);
            }
            WorksManager.getInstance().deleteWork(this.activity.currentWorks, true);
        }
        this.activity.finish();
    }
    

}
