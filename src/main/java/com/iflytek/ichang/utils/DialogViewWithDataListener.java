/*
 * Title click listener that carries caller data: the callback, when one is set, receives position
 * -1 with that data, and the dialog is then dismissed.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 带数据的对话框标题点击监听器
 */
final class DialogViewWithDataListener implements View.OnClickListener {
	final ItemClickCallback callback;
    final Object data;
    final Dialog dialog;
    
    DialogViewWithDataListener(ItemClickCallback callback, Object data, Dialog dialog) {
		this.callback = callback;
		this.data = data;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
        if (callback != null) {
            callback.onClickItem(v, -1, data);
        }
        dialog.dismiss();
	}
}
