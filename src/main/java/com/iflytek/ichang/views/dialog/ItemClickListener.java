/*
 * Click handler for selection items: the view's Integer tag becomes the selected index passed to
 * the callback, then the dialog is dismissed.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 类描述：选项点击监听器，以按钮的tag作为选中序号
 */
final class ItemClickListener implements View.OnClickListener {
	final SelectionCallback listener;
	final boolean dismissOnClick;
	final Dialog dialog;
	final Object tag;

	ItemClickListener(SelectionCallback listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
		this.tag = null;

		dismissOnClick = true;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			// A tag that is not an Integer fails the cast, and a null tag fails on unboxing.
			listener.onItemSelected((Integer) v.getTag());
		}
		if (dismissOnClick) {
			dialog.dismiss();
		}
	}
}
