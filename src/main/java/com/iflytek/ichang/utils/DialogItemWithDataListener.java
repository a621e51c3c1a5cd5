/*
 * Item-click listener that forwards the position it receives, along with the caller's data, to the
 * callback when one is set, and then dismisses the dialog. In DialogUtils, the position it
 * receives has already been mapped from the visible row to the item index.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 带数据的对话框点击监听器
 */
final class DialogItemWithDataListener implements AdapterView.OnItemClickListener {
	final ItemClickCallback callback;
    final Object data;
    final Dialog dialog;
    
    DialogItemWithDataListener(ItemClickCallback callback, Object data, Dialog dialog) {
		this.callback = callback;
		this.data = data;
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (callback != null) {
            callback.onClickItem(view, position, data);
        }
        
        dialog.dismiss();
	}
	
}
