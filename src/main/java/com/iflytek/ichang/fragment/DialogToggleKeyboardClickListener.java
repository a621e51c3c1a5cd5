/*
 * Toggles the dialog between the face panel and the soft keyboard. It uses faceContainer's
 * visibility as the state and swaps sendButton's icon to match.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ttk.chang.R;

/**
 * 切换默认键盘与表情键盘事件
 * 
 */
final class DialogToggleKeyboardClickListener implements View.OnClickListener {
    DialogToggleKeyboardClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        // 添加表情
        if (View.GONE == fragment.faceContainer.getVisibility()) {
            ((ImageView) fragment.sendButton).setImageResource(R.drawable.room_keyboard_icon_off);// 改变当前图标
            fragment.faceContainer.setVisibility(View.VISIBLE);
            // Opening the face panel hides the keyboard directly through InputMethodManager with
            // HIDE_NOT_ALWAYS, using the input's window token.
            InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 隐藏表情
        else {
            ((ImageView) fragment.sendButton).setImageResource(R.drawable.room_keyboard_icon_on);// 改变当前图标
            // Only a GONE container counts as closed, so a VISIBLE or INVISIBLE one takes this
            // branch. It calls DeviceUtil.toggleSoftInput with true rather than the CommonUtils
            // helper.
            fragment.faceContainer.setVisibility(View.GONE);
            DeviceUtil.toggleSoftInput(fragment.context, fragment.inputEdit, true);
        }
    }
}
