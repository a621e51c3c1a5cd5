/*
 * Callback that receives the clicked view, a position, and data supplied by the caller.
 */
package com.iflytek.ichang.utils;

import android.view.View;

/**
 * 对话框item点击回调
 */
public interface ItemClickCallback {
	void onClickItem(View v, int position, Object data);
}
