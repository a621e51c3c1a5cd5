/*
 * Returns to a chat or person-center page already open for a given user by finishing every
 * activity above it in the app's activity stack. The activities are scanned from the top down; the
 * first match stops the scan, and the method reports whether a page was found.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.domain.im.ImUserInfo;

import java.util.List;

/**
 * Goes back to a page already open for the same user instead of opening another: the pages
 * above it are finished.
 */
public final class ActivityStackUtils {

	/** True when a chat with uid was open and is now on top again. */
	public static boolean returnToUserChat(Context context, int uid) {
		return finishAbove(UserChatActivity.class, uid);
	}

	/** True when the person center of uid was open and is now on top again. */
	public static boolean finishAbovePersonCenter(int uid) {
		return finishAbove(PersonCenterActivity.class, uid);
	}

	/**
	 * Example: with stack [Main, Chat(7), Song, Player] and uid 7, the scan finds Chat at index 1,
	 * finishes Player and Song, and returns true. A match already on top returns true and finishes
	 * nothing.
	 */
	private static boolean finishAbove(Class<? extends Activity> cls, int uid) {
		List<Activity> stack = ActivityStack.getInstance().getActivityStack();
		if (stack == null) {
			return false;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i);
			if (cls.isInstance(activity) && uidOf(activity) == uid) {
				for (int j = stack.size() - 1; j > i; j--) {
					stack.get(j).finish();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * A person-center page gives its id directly. Other pages read the "userInfo" extra, and -1
	 * stands for "no user", so a uid of -1 matches chat pages that have none.
	 */
	private static int uidOf(Activity activity) {
		if (activity instanceof PersonCenterActivity) {
			return ((PersonCenterActivity) activity).getUserId();
		}
		Object info = activity.getIntent().getSerializableExtra("userInfo");
		return info instanceof ImUserInfo && ((ImUserInfo) info).userid != null ? ((ImUserInfo) info).userid : -1;
	}
}
