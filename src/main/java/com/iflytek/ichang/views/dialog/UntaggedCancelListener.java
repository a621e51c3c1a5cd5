/*
 * Reports a cancel to the callback's cancel method with a null extra, since no tag can be set; a
 * null callback makes it a no-op.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 类描述：对话框取消监听器
 */
final class UntaggedCancelListener implements DialogInterface.OnCancelListener {
	final DialogCallback listener;
	final Object tag;

	UntaggedCancelListener(DialogCallback listener) {
		this.listener = listener;
		tag = null;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancelDialog((Dialog) dialog, tag);
		}
	}
}
