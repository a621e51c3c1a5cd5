/*
 * Handles a chat response by its id. If a stored message has that id, the response is its send
 * result: success marks it sent (1) and failure marks it failed (4), and updateMessage publishes
 * that value as the notification type. Otherwise a valid body is treated as a new incoming
 * message. It is stored and acknowledged with a confirm request carrying the same id. Anything
 * else is logged and dropped.
 */
package com.iflytek.ichang.im.handler;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ConfirmMsgData;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ExpiringCache;
import com.iflytek.ichang.im.SessionHandler;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.LogUtils;

public final class SendResultHandler implements SessionHandler {
	
	@Override
	public final void handle(IMSessionEntity data) {
		MessageEntity record = AppComponents.dataManager
				.findById(MessageEntity.class, data.id);
		if (record != null) {
			// A stored record without a group id is deleted instead of being updated.
			if(record.groupId == null){
				AppComponents.dataManager.delete(record);
			}else{
				if (data.isSuccess()) {
					record.msgAddress = 1;
					// Only a successful send leaves the expiring cache; a failed one keeps its
					// entry.
					ExpiringCache.getInstance().unregister(data);
				} else {
					record.msgAddress = 4;
				}
				MessageSender.getInstance().updateMessage(record);
			}
		} else if (data.isValidMsg()) {
			MessageEntity msg = data.getBody(MessageEntity.class);
			if(msg != null){
				MessageSender.getInstance().receiveMessage(msg);
				MessageSender.getInstance();
				// 发送接收确认
				long id = data.id;
				final User user = UserManager.getInstance().getCurUser();
				if (user != null) {
					ConfirmMsgData confirm = new ConfirmMsgData(user.getId(), id);
					IMSessionEntity confirmEntity = new IMSessionEntity("chat", "confirm", System.nanoTime(), confirm);
					DataObserverHub.getInstance().notifyObservers(0, confirmEntity);
				}
			}
		} else {
			LogUtils.logError("im--->", "此消息类型不认识，已被丢弃!");
		}
	}
	
	
	
}
