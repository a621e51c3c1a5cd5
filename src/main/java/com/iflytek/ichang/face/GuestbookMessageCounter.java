package com.iflytek.ichang.face;

import android.content.ContentValues;

import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.UserParams;

/**
 * Unread counts of the current user's messages: chat messages received (messageBox), push
 * messages by type (pushMessageBox; system ones also when sent to everyone), and the guestbook
 * count kept per user in the preferences until the notification list is refreshed.
 */
public final class GuestbookMessageCounter {

	private GuestbookMessageCounter() {
	}

	public static int countMessages() {
		return AppComponents.dataManager.countWhere(MessageEntity.class, "msgMode = ? AND msgAddress = ? AND vestUserId = ?",
				new String[] { "" + MessageEntity.MSG_MODE_UNREADING, "" + MessageEntity.MSG_ADDRESS_IN_BOX, UserParams.getCurrentUserId() });
	}

	public static int countGroupMessages(String groupId) {
		return AppComponents.dataManager.countWhere(MessageEntity.class,
				"msgMode = ? AND msgAddress = ? AND vestUserId = ? AND groupId = ?", new String[] { "" + MessageEntity.MSG_MODE_UNREADING,
						"" + MessageEntity.MSG_ADDRESS_IN_BOX, UserParams.getCurrentUserId(), groupId });
	}

	public static void clearGroupMessages(String groupId) {
		ContentValues values = new ContentValues();
		values.put("msgMode", MessageEntity.MSG_MODE_READING);
		AppComponents.dataManager.updateRecord(MessageEntity.class, values, "vestUserId = ? AND groupId = ?",
				new String[] { UserParams.getCurrentUserId(), groupId });
	}

	public static int countSystemMessages() {
		return AppComponents.dataManager.countWhere(PushMessageEntity.class, "msgMode = ? AND type = ? AND (vestUserId = ? OR vestUserId = '')",
				new String[] { "" + PushMessageEntity.MSG_MODE_UNREADING, PushMessageEntity.PUSH_TYPE_SYSTEM, UserParams.getCurrentUserId() });
	}

	public static int countFollowMessages() {
		return countPushMessages(PushMessageEntity.PUSH_TYPE_FOLLOW, null);
	}

	public static int countCommentMessages() {
		return countPushMessages(PushMessageEntity.PUSH_TYPE_COMMENT, PushMessageEntity.PUSH_TYPE_DCOMMENT);
	}

	public static int countFlowerMessages() {
		return countPushMessages(PushMessageEntity.PUSH_TYPE_FLOWER, PushMessageEntity.PUSH_TYPE_DFLOWER);
	}

	public static int countMvMessages() {
		return countPushMessages(PushMessageEntity.PUSH_TYPE_MV, null);
	}

	public static void clearPushMessagesByType(String type) {
		ContentValues values = new ContentValues();
		values.put("msgMode", PushMessageEntity.MSG_MODE_READING);
		AppComponents.dataManager.updateRecord(PushMessageEntity.class, values, "type = ? AND (vestUserId = ? OR vestUserId = '')",
				new String[] { type, UserParams.getCurrentUserId() });
	}

	public static int getGuestbookCount() {
		return PreferenceHelper.getInstance().getInt(guestbookKey(), 0);
	}

	public static void resetGuestbookCount() {
		PreferenceHelper.getInstance().putInt(guestbookKey(), 0);
	}

	private static int countPushMessages(String type, String otherType) {
		return AppComponents.dataManager.countWhere(PushMessageEntity.class, "msgMode = ? AND (type = ? OR type = ?) AND vestUserId = ?",
				new String[] { "" + PushMessageEntity.MSG_MODE_UNREADING, type, otherType == null ? type : otherType, UserParams.getCurrentUserId() });
	}

	private static String guestbookKey() {
		return "guestbook_count_" + UserParams.getCurrentUserId();
	}
}
