package com.iflytek.ichang.views.dialog;

/**
 * 类描述：选择对话框回调
 */
public interface SelectionCallback {
	/**
	 * 选择操作被取消
	 */
	void onCancelled();

	/**
	 * 选项被选中
	 */
	void onItemSelected(int index);

	/**
	 * 开关被切换
	 */
	void onToggled(boolean isChecked);
}
