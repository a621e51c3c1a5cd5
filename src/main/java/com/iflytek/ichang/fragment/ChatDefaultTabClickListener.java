/*
 * Switches the chat fragment's face picker to the default group. It highlights the default tab,
 * dims the emoji tab, and then asks the fragment to load faces of type def.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.R;

/**
 * 默认表情数据点击事件
 * 
 */
final class ChatDefaultTabClickListener implements View.OnClickListener {
    ChatDefaultTabClickListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

    @Override
    public final void onClick(View v) {
		fragment.defaultFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_on);
		fragment.emojiFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_off);
		fragment.loadFaceGroup("def");
    }
}
