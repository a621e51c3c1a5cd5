/*
 * Passes the chat input's text to the chat view's sendListener when the keyboard's send action
 * fires.
 */
package com.iflytek.ichang.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘点击监听
 * 
 */
final class SendActionListener implements TextView.OnEditorActionListener
{

    private final BottomChatView chatView;

    SendActionListener(BottomChatView chatView)
    {
        this.chatView = chatView;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            if (chatView.sendListener != null)
            {
                chatView.sendListener.onSendText(chatView.inputView.getText()
                        .toString());
            }
            // The send action is consumed even when there is no listener, and the input is not
            // cleared here. Other actions return false, so the editor's default handling runs.
            return true;
        }
        return false;
    }

}
