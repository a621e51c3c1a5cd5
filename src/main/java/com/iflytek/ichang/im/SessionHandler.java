package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMSessionEntity;

/**
 * 按模块处理消息
 * 
 */
public interface SessionHandler {
	/**
	 * 处理消息体
	 * @param entity
	 */
	void handle(IMSessionEntity entity);
}
