/*
 * Recounts unread follow, message, comment, flower, system and guestbook items whenever message
 * data changes. Only the counters are written here, because HomeDataLoadTask calls this from a
 * background thread. Redrawing goes to HomeActivity's handler as message 2.
 */
package com.iflytek.ichang.activity.main;

import android.os.Message;

import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.im.session.DataObserver;

final class HomeDataChangeListener implements DataObserver {
	final HomeActivity activity;
	
	HomeDataChangeListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void dataChange(int type, Object data) {
		activity.unreadDynamicsCount = GuestbookMessageCounter.countFollowMessages();
		activity.unusedCounter = GuestbookMessageCounter.countMessages() + GuestbookMessageCounter.countCommentMessages()
				+ GuestbookMessageCounter.countFlowerMessages() + GuestbookMessageCounter.countSystemMessages() + GuestbookMessageCounter.getGuestbookCount();
		
		Message message = Message.obtain();
		message.what = 2;
		// obj carries Boolean true when the change arrived without data.
		message.obj = data == null;
		activity.handler.sendMessage(message);
	}
}
