/*
 * Shared click handler for a message dialog's buttons; it reports the button index and the
 * caller's object to a DialogCallback, then dismisses the dialog if asked to.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 类描述：消息对话框按钮点击监听器，以按钮的tag作为按钮序号，并带回调用方的实体
 */
final class MessageButtonListener implements View.OnClickListener {
	final DialogCallback callback;
	final Dialog dialog;
	final Object tag;
	final boolean dismissOnClick;

	MessageButtonListener(DialogCallback callback, Dialog dialog, Object tag, boolean dismissOnClick) {
		this.callback = callback;
		this.dialog = dialog;
		this.tag = tag;
		this.dismissOnClick = dismissOnClick;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			// Each button's view tag must hold an Integer index. The callback runs before any
			// dismissal, so it still sees the dialog open.
			callback.onButtonClicked(dialog, (Integer) v.getTag(), tag);
		}
		if (dismissOnClick) {
			dialog.dismiss();
		}
	}
}
