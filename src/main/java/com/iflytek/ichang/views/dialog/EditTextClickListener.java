/*
 * Click handler for an input dialog's buttons: it reads the edit box text, passes it with the
 * button's Integer tag to the callback, then dismisses the dialog.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.view.View;

import com.iflytek.ichang.views.ClearEditText;

/**
 * 类描述：编辑框按钮点击监听器
 */
final class EditTextClickListener implements View.OnClickListener {
	final ClearEditText editText;
	final DialogCallback callback;
	final boolean dismissOnClick;
	final Dialog dialog;

	EditTextClickListener(ClearEditText editText, DialogCallback callback, Dialog dialog) {
		this.editText = editText;
		this.callback = callback;
		this.dialog = dialog;

		dismissOnClick = true;
	}

	@Override
	public final void onClick(View v) {
		// Text is read before dismissing, so the callback gets the content as typed, which may be
		// an empty string.
		String result = editText.getEditableText().toString();
		if (callback != null) {
			// The view tag must be an Integer used as the button id; the typed text goes in the
			// extra slot.
			callback.onButtonClicked(dialog, (Integer) v.getTag(), result);
		}
		if (dismissOnClick) {
			dialog.dismiss();
		}
	}
}
