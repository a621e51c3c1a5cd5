/*
 * Takes the dialog from face picking back to typing. It hides the face container if it is shown,
 * sets sendButton's image to room_keyboard_icon_on, focuses the input and calls toggleSoftInput
 * with true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * 键盘输入监听事件
 * 
 */
final class DialogHideEmojiClickListener implements View.OnClickListener {
    DialogHideEmojiClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        // 隐藏表情
        if (fragment.faceContainer.getVisibility() == View.VISIBLE) {
            fragment.faceContainer.setVisibility(View.GONE);
        }
        ((ImageView) fragment.sendButton).setImageResource(R.drawable.room_keyboard_icon_on);// 改变当前图标
        // sendButton must be an ImageView, or the cast above throws ClassCastException.
        fragment.inputEdit.requestFocus();
        CommonUtils.toggleSoftInput(fragment.context, fragment.inputEdit, true);
    }
}
