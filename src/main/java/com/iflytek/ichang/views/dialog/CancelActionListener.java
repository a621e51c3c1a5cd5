/*
 * Cancel handler for a selection dialog: when the dialog is cancelled it calls the selection
 * callback's onCancelled with no arguments.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

/**
 * 类描述：选择对话框取消监听器
 */
final class CancelActionListener implements DialogInterface.OnCancelListener {
	final SelectionCallback listener;
	final Object tag;

	CancelActionListener(SelectionCallback listener) {
		this.listener = listener;
		this.tag = null;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// A null callback makes cancelling a no-op here.
		if (listener != null) {
			listener.onCancelled();
		}
	}
}
