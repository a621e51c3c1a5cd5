/*
 * Posted by the face dialog after show: it focuses the input box and asks CommonUtils to show the
 * soft keyboard for it.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 类描述：让输入框获得焦点并弹出软键盘
 */
final class FocusInputRunnable implements Runnable {
	final FaceInputDialog dialog;

	FocusInputRunnable(FaceInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.inputEdit.requestFocus();
		CommonUtils.toggleSoftInput(dialog.activity, dialog.inputEdit, true);
	}
}
