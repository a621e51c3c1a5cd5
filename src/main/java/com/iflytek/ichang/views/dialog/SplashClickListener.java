/*
 * Treats any click as button 0. The callback, if set, gets index 0 with no extra object, and the
 * dialog is dismissed even when there is no callback.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 类描述：闪屏对话框的点击监听器，点击即视为按下第一个按钮并关闭对话框
 */
final class SplashClickListener implements View.OnClickListener {
	final DialogCallback callback;
	final Dialog dialog;

	SplashClickListener(DialogCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			callback.onButtonClicked(dialog, 0, null);
		}
		dialog.dismiss();
	}
}
