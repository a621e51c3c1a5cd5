/*
 * Click listener that only dismisses its dialog and notifies no callback; close buttons use it.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框关闭监听器
 */
final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
        dialog.dismiss();
	}
	
}
