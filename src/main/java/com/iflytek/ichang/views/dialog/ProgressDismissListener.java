/*
 * Clears the dialog's animating flag on dismiss so the message loop stops after its current sleep.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

/**
 * 类描述：加载框关闭时停止消息循环动画
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final ProgressLoadingDialog dialog;

	ProgressDismissListener(ProgressLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		dialog.animating = false;
	}
}
