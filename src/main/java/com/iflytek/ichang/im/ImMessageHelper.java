/*
 * Turns an incoming chat message or push into local state and user alerts. Each item updates, or
 * else creates, the first MsgGuestbook row found for its type and user so that row points at the
 * latest message. It then publishes MSG_GUESTBOOK_CHANGE, may play a sound, and passes the type to
 * notifyUser, which posts a system notification only while the app is in the background.
 * hasGuestbookType tells whether any row of a type exists.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.NotificationExtras;
import com.iflytek.ichang.utils.UserParams;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/***
 * 消息处理
 * 
 *
 */
public final class ImMessageHelper {
	/**
	 * 处理消息体
	 * @param object
	 */
	public static void handleMessage(Object object) {
		// null and objects of any other class are ignored.
		if (object != null) {
			if (object instanceof MessageEntity) {
				/** 单聊消息 */
				MessageEntity messageEntity = (MessageEntity) object;
				// Chat messages always use guestbook type 0 for the current user.
				MsgGuestbook msgGuestbook = AppComponents.dataManager.queryFirst(MsgGuestbook.class, "type=? and vestUserId=?",
						new String[] { "0", UserParams.getCurrentUserId() });
				boolean isInsert = false;
				if (msgGuestbook == null) {
					isInsert = true;
					msgGuestbook = new MsgGuestbook();
				}
				msgGuestbook.type = 0;
				msgGuestbook.msgId = messageEntity.id;
				msgGuestbook.vestUserId = UserParams.getCurrentUserId();
				if (isInsert)
					AppComponents.dataManager.insert((msgGuestbook));
				else
					AppComponents.dataManager.update(msgGuestbook);
				/** 在线消息 */
				boolean isOnLineMessage = messageEntity.isOffline == 1 ? false : true;
				/** 发送通知 */

				DataObserverHub.getInstance().notifyObservers(MsgGuestbook.MSG_GUESTBOOK_CHANGE, messageEntity);
				// isOffline equal to 1 skips the sound, but the notification step still runs.
				if (isOnLineMessage) {
					/** 声音提醒消息 */
					SoundPlayer.getInstance().playSound(0);
				}
				/** 通知 */
				notifyUser(0, messageEntity);
			} else if (object instanceof PushMessageEntity) {
				/** PUSH消息 */
				PushMessageEntity pushMsgEntity = (PushMessageEntity) object;
				int type = 0;// 0 单聊 1 系统发送的消息 2 有人关注你 3 有人评论你4 有人给你送花
				// Unrecognised push types keep 0 and share the chat row; mv, dcomment and dflower
				// map to 5, 6 and 7, which SoundPlayer's default case leaves silent.
				if ("comment".equals(pushMsgEntity.type)) {
					type = 3;
				} else if ("flower".equals(pushMsgEntity.type)) {
					type = 4;
				} else if ("follow".equals(pushMsgEntity.type)) {
					type = 2;
				} else if ("system".equals(pushMsgEntity.type)) {
					type = 1;
				} else if ("mv".equals(pushMsgEntity.type)) {
					type = 5;
				} else if ("dcomment".equals(pushMsgEntity.type)) {
					type = 6;
				} else if ("dflower".equals(pushMsgEntity.type)) {
					type = 7;
				}
				MsgGuestbook msgGuestbook = AppComponents.dataManager.queryFirst(MsgGuestbook.class,
						"type=? and vestUserId=?", new String[] { (type + ""), UserParams.getCurrentUserId() });
				boolean isInsert = false;
				if (msgGuestbook == null) {
					isInsert = true;
					msgGuestbook = new MsgGuestbook();
				}
				msgGuestbook.type = type;
				// The push id is narrowed to int and then widened to long.
				msgGuestbook.msgId = (long) pushMsgEntity.id.intValue();
				// Unlike chat, the row's owner and createTime come from the push itself rather
				// than from the current user.
				msgGuestbook.vestUserId = pushMsgEntity.vestUserId;
				msgGuestbook.createTime = pushMsgEntity.createMsgTime;
				if (isInsert)
					AppComponents.dataManager.insert(msgGuestbook);
				else
					AppComponents.dataManager.update(msgGuestbook);
				/** 发送通知 */
				DataObserverHub.getInstance().notifyObservers(MsgGuestbook.MSG_GUESTBOOK_CHANGE, pushMsgEntity);
				/** 声音提醒消息 */
				SoundPlayer.getInstance().playSound(msgGuestbook.type);
				/** 通知 */
				notifyUser(type, pushMsgEntity);
			}
		}
	}

	/**
	 * 通知
	 * 
	 * @param type
	 */
	private static void notifyUser(int type, Object object) {
		if (!ViewUtil.isAppInForeground(IchangApplication.getInstance())) {
			// The sum of every unread counter goes to NotificationExtras.buildExtra, or 0 when
			// isFlag() is true.
			int newNum = GuestbookMessageCounter.countMessages() + GuestbookMessageCounter.countCommentMessages()
					+ GuestbookMessageCounter.countFlowerMessages() + GuestbookMessageCounter.countSystemMessages()
					+ GuestbookMessageCounter.getGuestbookCount();
			newNum += GuestbookMessageCounter.countFollowMessages();
			int addNotificationExtra = IchangApplication.getInstance().isFlag() ? 0 : newNum;
			Object extraNotification = NotificationExtras.buildExtra(IchangApplication.getInstance(), addNotificationExtra);
			// Types 6 and 7, and any other value outside 0 to 5, post no notification.
			switch (type) {
			case 2:
				PushMessageEntity followPushMsg = (PushMessageEntity) object;
				int fansNum = GuestbookMessageCounter.countFollowMessages();
				String tickerTextFans = String.format(IchangApplication.getInstance().getString(R.string.notify_text_followme), fansNum);
				// With exactly one new follower, the push's own alert replaces the formatted
				// count.
				if (fansNum == 1) {
					tickerTextFans = followPushMsg.alert;
				}
				ImNotifier.getInstance().showNotification(IchangApplication.getInstance().getString(R.string.notify_title),
						tickerTextFans, type, extraNotification);
				break;
			case 5:
				int mvNum = GuestbookMessageCounter.countMvMessages();
				String tickerText = String.format(IchangApplication.getInstance().getString(R.string.notify_text_theirmv), mvNum);
				ImNotifier.getInstance().showNotification(IchangApplication.getInstance().getString(R.string.notify_title),
						tickerText, type, extraNotification);
				break;
			case 0:
			case 3:
			case 4:
			case 1:
				if (object instanceof PushMessageEntity) {
					PushMessageEntity pushMsgEntity = (PushMessageEntity) object;
					String title = IchangApplication.getInstance().getString(R.string.notify_title);
					String content = String.format(IchangApplication.getInstance().getString(R.string.notify_text_unread), newNum);
					// Pushes whose uuid starts with localId: show their alert; all others show the
					// unread total, for example 5 when five items are unread.
					if (pushMsgEntity.uuid != null && pushMsgEntity.uuid.startsWith("localId:")) {
						content = pushMsgEntity.alert;
					}
					ImNotifier.getInstance().showNotification(title, content, type, extraNotification);
				} else {
					String title = IchangApplication.getInstance().getString(R.string.notify_title);
					String content = String.format(IchangApplication.getInstance().getString(R.string.notify_text_unread), newNum);
					ImNotifier.getInstance().showNotification(title, content, type, extraNotification);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 是否存在此聊天列表
	 * 
	 * @param type
	 * @return
	 */
	public static boolean hasGuestbookType(Integer type) {
		boolean bResult = false;
		// Only type is filtered, so rows of every user are counted.
		bResult = AppComponents.dataManager.countWhere(MsgGuestbook.class, "type=? ", new String[] { (type + "") }) > 0;
		return bResult;
	}

}
