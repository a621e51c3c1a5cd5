/*
 * Keeps the local chat store and publishes its changes. msgAddress doubles as the notification
 * type: 0 waiting to send (published as a session entity for sending), 1 sent, 2 received and 4
 * failed. ImDataObserver uses it to tell the outcomes apart. All methods are static.
 */
package com.iflytek.ichang.im.session;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.im.receiver.ImEventHub;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.UserParams;

public final class MessageSender {

	private static MessageSender instance;

	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}

	public static ImUserInfo getCurrentUserInfo() {
		User user = UserManager.getInstance().getCurUser();
		if (user != null) {
			return new ImUserInfo(user.getId(), user.getPosterSmall(),
					user.getNickname());
		} else {
			return null;
		}
	}

	/**
	 * Sends a one-to-one message to target and returns the template, which keeps the sender's own
	 * user info. The stored copy is a clone carrying target as userInfo.
	 */
	public static MessageEntity sendMessage(ImUserInfo target, int type,
			String content) {
		MessageEntity template = new MessageEntity();
		// 设置message发送属性
		template.vestUserId = UserParams.getCurrentUserId();
		template.to = target.userid + "";
		template.msgType = type;
		template.from = UserParams.getCurrentUserId();
		template.message = content;
		template.msgMode = 1;

		// 本地用户信息
		ImUserInfo senderInfo = UserManager.getImUserInfo();
		template.userInfo = senderInfo;
		// Serialized here, before msgAddress and groupId are set, so the sent JSON holds only the
		// fields assigned above.
		IMSessionEntity entity = SessionEntityFactory.toSessionEntity(template);
		template.msgAddress = 0;
		// 一对一聊天的groupId直接取target.userid
		template.groupId = target.userid + "";
		// The conversation is looked up by peer id and owner. An existing one gets this message as
		// latest and a new timestamp; otherwise a type 0 group is created.
		MessageGroup mg = AppComponents.dataManager.queryFirst(MessageGroup.class,
				"groupId = ? and vestUserId=?",
				new String[] { target.userid + "",UserParams.getCurrentUserId()});
		// 插入数据库
		if (mg != null) {// 更新最新的id为相应groupId 的最新一条消息的id;
			mg.lastMsgId = template.id;
			mg.createTime = System.currentTimeMillis() ;
			AppComponents.dataManager.update(mg);
		} else {
			MessageGroup newGroup = new MessageGroup();
			newGroup.groupId = target.userid + "";
			newGroup.groupType = 0;
			newGroup.lastMsgId = template.id;
			newGroup.vestUserId = UserParams.getCurrentUserId();
			AppComponents.dataManager.save(newGroup);
		}
		MessageEntity clone = template.clone();
		if(clone != null && target != null){
			clone.userInfo = target ;
			ImUserInfo.updataImUserInfo(target);
			AppComponents.dataManager.save(clone);
		}
		DataObserverHub.getInstance().notifyObservers(0, entity);
		
		return template ;
	}

	/**
	 * Serializes first, then marks the record waiting to send and attaches the current user's
	 * info; neither change is saved here.
	 */
	public static void dispatchMessage(MessageEntity record) {
		// 转换为会话实体
		IMSessionEntity rs = SessionEntityFactory.toSessionEntity(record);
		record.msgAddress = 0;
		record.userInfo = UserManager.getImUserInfo();
		// 派发
		DataObserverHub.getInstance().notifyObservers(0, rs);
	}

	/**
	 * Saves the new state, then resends it when msgAddress is 0 or publishes it under its
	 * msgAddress, e.g. 1 reaches ImDataObserver as onMessageStatusChanged(true, …).
	 */
	public static void updateMessage(MessageEntity entity) {
		AppComponents.dataManager.update(entity);
		if (entity.msgAddress == 0) {
			dispatchMessage(entity);
		} else {
			DataObserverHub.getInstance().notifyObservers(entity.msgAddress,
					entity);
		}
	}

	/**
	 * Stores an incoming message for the current user under a group keyed by the sender id,
	 * creating the group on first contact. msgMode becomes 1 when a session with the sender is
	 * open, otherwise 0. A null entity is ignored.
	 */
	public static void receiveMessage(MessageEntity entity) {
		if (entity != null) {
			entity.msgAddress = 2;
			entity.vestUserId = UserParams.getCurrentUserId();
			if (entity.userInfo != null) {
				ImUserInfo.updataImUserInfo(entity.userInfo);
			}

			MessageGroup mgroup = AppComponents.dataManager.queryFirst(
					MessageGroup.class,
					"groupId = ? and vestUserId = ?",
					new String[] { entity.from,UserParams.getCurrentUserId() });
			if (mgroup == null) {
				MessageGroup newGroup = new MessageGroup();
				newGroup.groupId = entity.from;
				newGroup.groupType = 0;
				newGroup.lastMsgId = entity.id;
				newGroup.vestUserId = UserParams.getCurrentUserId();
				entity.groupId = newGroup.groupId;
				AppComponents.dataManager.save(newGroup);
			} else {
				entity.groupId = mgroup.groupId;
				mgroup.lastMsgId = entity.id;
				mgroup.createTime = System.currentTimeMillis() ;
				AppComponents.dataManager.update(mgroup);
			}
			// 消息的投递方式
			entity.msgMode = ImEventHub.getInstance().hasListener(
					Integer.valueOf(entity.from)) ? 1
					: 0;
			AppComponents.dataManager.save(entity);
			DataObserverHub.getInstance().notifyObservers(
					2, entity);
		}
	}

	/**
	 * System pushes keep their vestUserId and others are assigned to the current user; handling
	 * and notification happen only if the save succeeds.
	 */
	public static void receivePush(PushMessageEntity message) {
		if (!"system".equals(message.type)) {
			message.vestUserId = UserParams.getCurrentUserId();
		}
		boolean success = AppComponents.dataManager.save(message);
		if (success) {
			ImMessageHelper.handleMessage(message);
			DataObserverHub.getInstance().notifyObservers(
					PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, message);
		}

	}

}
