/*
 * Button click listener that reports position 0 and the stored data to the callback when one is
 * set, and then dismisses the dialog whether or not a callback exists.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框默认按钮处理器.
 */
final class DialogButtonListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final Object data;
    final Dialog dialog;

    DialogButtonListener(ItemClickCallback callback, Object data, Dialog dialog) {
        this.callback = callback;
        this.data = data;
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
        if (callback != null) {
            callback.onClickItem(v, 0, data);
        }
        dialog.dismiss();
	}
	
}
