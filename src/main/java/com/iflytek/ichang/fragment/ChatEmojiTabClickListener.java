/*
 * Does the reverse of the default tab handler. It marks the emoji tab as active, turns the default
 * tab off, and has the chat fragment load the face group named emoji.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.R;

/**
 * EMOJI表情点击事件
 * 
 */
final class ChatEmojiTabClickListener implements View.OnClickListener {
    ChatEmojiTabClickListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.defaultFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_off);
        fragment.emojiFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_on);
        fragment.loadFaceGroup("emoji");
    }
}
