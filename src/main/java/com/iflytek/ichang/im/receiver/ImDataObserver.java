/*
 * Routes DataObserverHub notifications to the session listener registered for the other party. Its
 * string ids are parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException.
 */
package com.iflytek.ichang.im.receiver;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.im.session.DataObserver;

final class ImDataObserver implements DataObserver {
	
	final ImEventHub hub ;
	
	ImDataObserver(ImEventHub hub){
		this.hub = hub ;
	}

	private MessageEntity lastMessage ;
	
	@Override
	public final void dataChange(int type, Object data) {
		// Type 2 is an incoming message keyed by sender; with no open session for that sender it
		// goes to ImMessageHelper for a notice instead.
		if (type == 2) {
			lastMessage = (MessageEntity) data ;
			if(!hub.hasListener(Integer.valueOf(lastMessage.from))){
				//处理非当前页面的消息提示
				ImMessageHelper.handleMessage(lastMessage);
			}else{
				hub.listeners.get(Integer.valueOf(lastMessage.from)).onMessageReceived(lastMessage);
			}
		} else if (type == 4) {
			lastMessage = (MessageEntity) data;
			if(hub.hasListener(Integer.valueOf(lastMessage.to))){
				hub.listeners.get(Integer.valueOf(lastMessage.to)).onMessageStatusChanged(false,lastMessage);
			}
		} else if (type == 1) {
			lastMessage = (MessageEntity) data;
			if(hub.hasListener(Integer.valueOf(lastMessage.to))){
				hub.listeners.get(Integer.valueOf(lastMessage.to)).onMessageStatusChanged(true,lastMessage);
			}
		} else if (type == ImUserInfo.MESSAGE_IM_USERINFO_CHANGE) {
			ImUserInfo info = (ImUserInfo) data;
			if(hub.hasListener(info.userid)){
				hub.listeners.get(info.userid).onUserInfoChanged(info);
			}
		}
	}

}
