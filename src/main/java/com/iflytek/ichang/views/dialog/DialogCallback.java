package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

/**
 * 类描述：对话框按钮与取消事件回调
 */
public interface DialogCallback {
	/**
	 * 按钮被按下
	 * 
	 * @param button
	 *            按钮ID
	 * @param extra
	 *            扩展参数
	 */
	void onButtonClicked(Dialog dialog, int button, Object extra);

	/**
	 * 对话框被取消
	 * 
	 * @param extra
	 *            扩展参数
	 */
	void onCancelDialog(Dialog dialog, Object extra);
}
