/*
 * Item-click listener that forwards the adapter position to the callback when one is set and then
 * dismisses the dialog. Its data field is always null, because the only constructor sets it to
 * null.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 对话框item点击监听器
 */
final class DialogItemClickListener implements AdapterView.OnItemClickListener {
	final ItemClickCallback callback;
    final Object data;
    final Dialog dialog;
    
	DialogItemClickListener(ItemClickCallback callback, Dialog dialog) {
		this.callback = callback;
		this.data = null;
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null) {
            callback.onClickItem(view, position, data);
        }
        dialog.dismiss();
	}
	
}
