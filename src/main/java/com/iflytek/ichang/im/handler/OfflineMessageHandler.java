/*
 * Handles one offline message delivered after login: it clears the matching entry from the
 * expiring cache, flags the decoded message as offline and stores it through the normal receive
 * path.
 */
package com.iflytek.ichang.im.handler;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ExpiringCache;
import com.iflytek.ichang.im.SessionHandler;
import com.iflytek.ichang.im.session.MessageSender;

/**
 * 离线消息
 * 
 */
public final class OfflineMessageHandler implements SessionHandler {

	@Override
	public final void handle(IMSessionEntity data) {
		ExpiringCache.getInstance().unregister(data);
		MessageEntity record = data.getBody(MessageEntity.class);
		// A body that doesn't decode to a message is dropped.
		if (record != null) {
			record.isOffline = 1;
			MessageSender.getInstance().receiveMessage(record);
		}
	}

}
