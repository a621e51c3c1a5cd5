/*
 * Dismiss listener attached to every dialog the progress builder creates; its onDismiss runs no
 * code, so closing such a dialog triggers nothing here.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

/**
 * 类描述：建造者创建的进度框的关闭监听器，不做任何处理
 */
final class BuilderDismissListener implements DialogInterface.OnDismissListener {
	final ProgressDialogBuilder builder;

	BuilderDismissListener(ProgressDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
	}
}
