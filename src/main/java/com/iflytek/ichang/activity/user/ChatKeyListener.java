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
    public final boolean onKey(DialogInterface dialog, int i, KeyEvent event)
    {
        // Key 4 is back, and action 1 is up. It closes the chat instead of just the dialog.
        if(4 == i && 1 == event.getAction())
        {
            handler.activity.dismissDialog();
            handler.activity.finish();
        }
        // Always returns true, so the dialog consumes every key.
        return true;
    }
}
