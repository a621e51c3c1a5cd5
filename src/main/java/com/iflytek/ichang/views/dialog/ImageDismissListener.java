/*
 * On dismiss, recycles the dialog's bitmap if it is present and not yet recycled, then clears the
 * field so the next show decodes a fresh one.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

/**
 * 类描述：图片对话框关闭监听器
 */
final class ImageDismissListener implements DialogInterface.OnDismissListener {
	final ImageConfirmDialog dialog;

	ImageDismissListener(ImageConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		// 关闭对话框时释放图片资源
		if (null != dialog.backgroundBitmap && !dialog.backgroundBitmap.isRecycled()) {
			dialog.backgroundBitmap.recycle();
		}
		// Cleared even when the bitmap was already recycled, so later code never reuses a recycled
		// one.
		dialog.backgroundBitmap = null;
	}
}
