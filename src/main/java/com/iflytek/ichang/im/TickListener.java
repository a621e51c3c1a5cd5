package com.iflytek.ichang.im;

/***
 * 定时回调监听
 * 
 *
 */
public interface TickListener {
	/**
	 * 监听处理
	 */
	void onTick();
}
