/*
 * Key listener for the loading dialog. Back dismisses the dialog and finishes the activity.
 * Returning true marks every key, Back or not, as handled, so no key reaches the dialog's default
 * handling.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingBackKeyListener implements DialogInterface.OnKeyListener
{
    final EditPlayBackGroundActivity activity;

    LoadingBackKeyListener(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            this.activity.dismissDialog();
            this.activity.finish();
        }
        return true;
    }
    

}
