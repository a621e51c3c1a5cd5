/*
 * On cancel, passes the dialog and the tag given at construction to the callback's cancel method.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 类描述：对话框取消监听器
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogCallback listener;
	final Object tag;

	DialogCancelListener(DialogCallback listener, Object tag) {
		this.listener = listener;
		// The tag may be any object, including null, and is handed back unchanged.
		this.tag = tag;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// With no callback, cancelling does nothing here.
		if (listener != null) {
			listener.onCancelDialog((Dialog) dialog, tag);
		}
	}
}
