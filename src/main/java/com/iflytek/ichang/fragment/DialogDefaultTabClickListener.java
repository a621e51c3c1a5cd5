/*
 * In the chat dialog fragment, highlights the default face tab, dims the emoji tab and loads the
 * face group named def, matching the chat fragment's handler.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.R;

/**
 * 默认表情数据点击事件
 * 
 */
final class DialogDefaultTabClickListener implements View.OnClickListener {
    DialogDefaultTabClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.defaultFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_on);
        fragment.emojiFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_off);
        fragment.loadFaceGroup("def");
    }
}
