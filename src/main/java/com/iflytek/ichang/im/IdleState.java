package com.iflytek.ichang.im;

/**
 * 空闲状态体制
 * 
 */
public enum IdleState {
	/**
	 * 读空闲时间
	 */
	READER_IDLE,
	/**
	 * 写空闲时间
	 */
	WRITER_IDLE,
	/**
	 * 读写均结束
	 */
	ALL_IDLE;
}
