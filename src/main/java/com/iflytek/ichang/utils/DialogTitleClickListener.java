/*
 * Title click listener that calls the callback, when one is set, with position -1 and null data,
 * so a title tap can be told apart from an item tap, and then dismisses the dialog.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框标题点击监听器
 */
final class DialogTitleClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final Object data;
    final Dialog dialog;

    DialogTitleClickListener(ItemClickCallback callback, Dialog dialog) {
        this.callback = callback;
        this.data = null;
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
