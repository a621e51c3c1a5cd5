/*
 * Dialog callback on the a cappella screen. Button 0 closes the screen, and button 1 clears
 * pendingDone and opens the system settings. Other button indexes and a cancel do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class CappellaSettingsDialogListener
    implements DialogCallback
{

    /**
     * Screen that is finished or sent to settings.
     */
    final CappellaActivity activity;

    CappellaSettingsDialogListener(CappellaActivity cappellaActivity)
    {
        super();
        activity = cappellaActivity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        if (button == 0)
        {
            activity.finish();
            return;
        }
        if (1 == button)
        {
            // Cleared before leaving for settings, while the screen stays open.
            activity.pendingDone = false;
            CommonUtils.openSystemSettings(activity);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
