/*
 * Moves focus to the chat dialog's input field and then opens the soft keyboard for it, so the
 * field is focused before the keyboard call that receives it.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.CommonUtils;

final class ChatFocusRunnable implements Runnable {
	final KRoomChatDialogFragment fragment;

	ChatFocusRunnable(KRoomChatDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.inputEdit.requestFocus();
		CommonUtils.toggleSoftInput(fragment.context, this.fragment.inputEdit,
				true);
	}
}
