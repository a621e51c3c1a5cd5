/*
 * Handles the back key for a dialog in SongRecordActivity. In a challenge it shows the loading
 * dialog and opens the challenge tip with the application context; otherwise it finishes the
 * activity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.BackPressListener;

final class SongRecordRetryCallback
    implements BackPressListener
{

    final SongRecordActivity activity;

    SongRecordRetryCallback(SongRecordActivity songRecordActivity)
    {
        super();
        activity = songRecordActivity;
    }

    @Override
    public final void onBackPressed()
    {
        if (activity.isChallenge)
        {
            activity.showLoadingDialog();
            SongRecordActivity.openChallengeTip(activity, activity.getApplicationContext());
            return;
        } else
        {
            activity.finish();
            return;
        }
    }
}
