/*
 * Reacts to soft-keyboard changes for the face dialog: a show clears the pending-panel flag, and a
 * hide either opens the face panel when the flag was set or dismisses the dialog.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.domain.controller.SoftKeyboardShowHideListener;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 类描述：软键盘收起时显示表情面板或关闭输入框
 */
final class KeyboardVisibilityListener extends SoftKeyboardShowHideListener {
	final FaceInputDialog dialog;

	KeyboardVisibilityListener(FaceInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSoftKeyboardShown() {
		dialog.showPanelAfterKeyboard = false;
		LogUtils.logInfo("keyboard", "onSoftKeyboardShown");
	}

	@Override
	public final void onSoftKeyboardHidden() {
		if (dialog.showPanelAfterKeyboard) {
			// The flag is consumed, so one set request opens the panel for only one keyboard hide.
			dialog.showPanelAfterKeyboard = false;
			FaceInputDialog.changeFacePanelVisibility(dialog, true);
		} else {
			dialog.dismiss();
		}
		LogUtils.logInfo("keyboard", "onSoftKeyboardHidden");
	}
}
