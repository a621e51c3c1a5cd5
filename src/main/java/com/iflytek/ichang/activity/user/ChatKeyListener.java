/*
 * Key listener for the chat's connection dialog that reaches the activity through the owning
 * ChatHandler.
 */
package com.iflytek.ichang.activity.user;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ChatKeyListener implements android.content.DialogInterface.OnKeyListener{

    final ChatHandler handler;

    ChatKeyListener(ChatHandler chatHandler)
    {
        handler = chatHandler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Releasing the back key closes the chat instead of just the dialog.
        if(KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction())
        {
            handler.activity.dismissDialog();
            handler.activity.finish();
        }
        // Returning true for every key consumes it, so the dialog's own handling never runs and
        // other keys are ignored while it shows.
        return true;
    }
}
