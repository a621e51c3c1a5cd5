/*
 * On the first touch of each gesture, shows the chat fragment's face container and calls
 * toggleSoftInput with false for the input box.
 */
package com.iflytek.ichang.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 按下时显示表情面板并收起键盘
 * 
 */
final class ChatInputTouchListener implements View.OnTouchListener {
    ChatInputTouchListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.faceContainer.setVisibility(View.VISIBLE);

            CommonUtils.toggleSoftInput(fragment.getAppContext(), fragment.inputEdit, false);
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true;
    }
}
