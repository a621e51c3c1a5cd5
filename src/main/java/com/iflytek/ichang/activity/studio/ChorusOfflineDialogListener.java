/*
 * Handles clicks in the dialog that ChorusOfflineDialogRunnable shows. Only button code 1 does
 * anything: it logs the analytics event G001 and opens SearchArtistAndSongActivity with arguments
 * 1 and 0 from the dialog's own context. Other buttons and cancelling the dialog are ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ChorusOfflineDialogListener
    implements DialogCallback
{

    final ChorusOfflineDialogRunnable runnable;

    ChorusOfflineDialogListener(ChorusOfflineDialogRunnable chorusOfflineDialogRunnable)
    {
        super();
        runnable = chorusOfflineDialogRunnable;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        if (1 == button)
        {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "G001");
            SearchArtistAndSongActivity.startWithMode(dialog.getContext(), 1, 0);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
