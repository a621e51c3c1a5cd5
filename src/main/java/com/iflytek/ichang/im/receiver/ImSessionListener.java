/*
 * Callbacks a chat session gets for one peer: incoming messages, send results, connection changes
 * and that peer's user-info updates.
 */
package com.iflytek.ichang.im.receiver;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;

public interface ImSessionListener {

	public void onMessageReceived(MessageEntity record);
	
	/**
	 * 消息发送成功或者失败
	 * 
	 * @param success
	 *            是否发送成功
	 * @param record
	 *            发送的消息
	 */
	public void onMessageStatusChanged(boolean success,MessageEntity record);
	
	/**
	 * Called on every registered listener whenever the connection state changes.
	 */
	public void onConnectionChanged(boolean connected);
	
	public void onUserInfoChanged(ImUserInfo entity);
	
}
