package com.iflytek.ichang.views.dialog;

/**
 * 类描述：返回键事件监听器
 */
public interface BackPressListener {
	/**
	 * 手机物理返回按钮被按下之后的事件
	 */
	void onBackPressed();
}
