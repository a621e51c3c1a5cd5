/*
 * Accepts a session result and does nothing, for responses that need no follow-up handling.
 */
package com.iflytek.ichang.im.handler;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.im.SessionHandler;

/**
 * 空（不需要处理）的处理流程
 * 
 */
public final class EmptyResultHandler implements SessionHandler {

	@Override
	public final void handle(final IMSessionEntity data) {
		// 不处理
	}

}
