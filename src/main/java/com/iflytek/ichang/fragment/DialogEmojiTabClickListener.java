/*
 * In the chat dialog fragment, turns the emoji tab on and the default tab off, then asks the
 * fragment to load the face group named emoji.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ttk.chang.R;

/**
 * EMOJI表情点击事件
 * 
 */
final class DialogEmojiTabClickListener implements View.OnClickListener {
    DialogEmojiTabClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.defaultFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_off);
        fragment.emojiFaceTab.setBackgroundResource(R.drawable.room_emoji_tab_emoji_on);
        fragment.loadFaceGroup("emoji");
    }
}
