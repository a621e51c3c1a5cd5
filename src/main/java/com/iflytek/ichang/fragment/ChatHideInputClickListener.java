/*
 * Switches the chat input from the face panel back to typing. It hides the face container, focuses
 * the edit box, then calls toggleSoftInput with true so the keyboard targets that box.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 键盘输入监听事件
 * 
 */
final class ChatHideInputClickListener implements View.OnClickListener {
    ChatHideInputClickListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.faceContainer.setVisibility(View.GONE);
        fragment.inputEdit.requestFocus();
        CommonUtils.toggleSoftInput(fragment.getAppContext(), fragment.inputEdit, true);
    }
}
