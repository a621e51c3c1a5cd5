/*
 * Click handler for dialog buttons: it passes the clicked view's Integer tag to the callback as
 * the button id, then dismisses the dialog.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 类描述：对话框按钮点击监听器
 */
final class ButtonClickListener implements View.OnClickListener {
	final DialogCallback callback;
	final boolean dismissOnClick;
	final Dialog dialog;
	final Object tag;

	ButtonClickListener(DialogCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
		this.tag = null;

		dismissOnClick = true;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			// The view tag must be an Integer, and a null tag fails on unboxing; the extra handed
			// on is always null with this constructor.
			callback.onButtonClicked(dialog, (Integer) v.getTag(), tag);
		}
		if (dismissOnClick) {
			dialog.dismiss();
		}
	}
}
