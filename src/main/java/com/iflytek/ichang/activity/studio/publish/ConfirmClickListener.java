/*
 * Handles the confirm button. In action 1 it first deletes the cover photos marked for removal
 * when there are any, and otherwise uploads photos. In any other action it returns RESULT_OK (-1)
 * and closes the activity.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
    final EditPlayBackGroundActivity activity;

    ConfirmClickListener(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.action == 1)
        {
            if (this.activity.deletedUrls.size() > 0)
            {
                this.activity.deleteCoverPhotos();
            }
            else
            {
                this.activity.uploadPhotos();
            }
        }
        else
        {
            this.activity.setResult(-1);
            this.activity.finish();
        }
    }
    

}
