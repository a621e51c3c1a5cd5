package com.iflytek.ichang.im;

/**
 * 过期通知
 * 
 */
public interface ExpiryListener {
	/**
	 * 通知过期
	 * @param expiringEntity
	 */
	void onExpired(Object expiringEntity);
}
