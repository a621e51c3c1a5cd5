/*
 * Click handler for the image dialog's confirm button: it dismisses the dialog first, then runs
 * the dialog's confirm listener if one is set.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;

/**
 * 类描述：确认按钮点击监听器，先关闭对话框再回调
 */
final class ConfirmClickListener implements View.OnClickListener {
	final ImageConfirmDialog dialog;

	ConfirmClickListener(ImageConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The listener is read at click time, so one set after construction still takes effect.
		if (null != dialog.confirmListener) {
			dialog.confirmListener.onClick(v);
		}
	}
}
