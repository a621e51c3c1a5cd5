package com.iflytek.ichang.im;

/**
 * 连接状态监听
 */
public interface ConnectionListener {
	/**
	 * 连接状态改变
	 * @param isIMAuth
	 */
	void onConnectionChanged(boolean isIMAuth);
}
