/*
 * Handles the daily sign-in reply for HomeActivity. If the reply says the user has not signed yet,
 * a SignInDialog with the gold and day figures is shown, and its dismissal reports the outcome. An
 * already-signed reply or a failed request reports at once through onSignInResult. Every path ends
 * by clearing signInPending.
 */
package com.iflytek.ichang.activity.main;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.SignInDialog;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.Stack;

final class HomeSignInCallback implements HttpCallback {
	final HomeActivity activity;
	final User user;
	
	HomeSignInCallback(HomeActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		if (response.result.isSuccess()) {
			// 签到
			if (!response.result.getBody("isSign", Boolean.TYPE).booleanValue()) {
				Integer gold = response.result.getBody("gold", Integer.class);
				Integer day = response.result.getBody("day", Integer.class);
				// tomorrowGold may be missing, in which case the dialog shows 0.
				Integer tomorrowGold = response.result.getBody("tomorrowGold", Integer.class);

				Stack<Activity> stack = ActivityStack.getInstance().getActivityStack();

				Activity homeActivity = null;
				// Walks the activity stack from the top, so the most recent HomeActivity hosts the
				// dialog, which need not be the instance held here.
				for (int i = stack.size() - 1; i >= 0; i--) {
					Activity candidate = stack.get(i);
					if (candidate instanceof HomeActivity) {
						homeActivity = candidate;
						break;
					}
				}
				if (homeActivity != null) {
					SignInDialog dialog = SignInDialog.show(homeActivity, gold.intValue(), tomorrowGold != null ? tomorrowGold.intValue() : 0, day.intValue());
					dialog.setOnDismissListener(new HomeSignInDismissListener(this, dialog));
					// A dialog left unshown (no user logged in) is never dismissed, so the sign-in step ends here.
					if (!dialog.isShowing()) {
						activity.onSignInResult(false);
					}

					// Records which user was offered the dialog.
					activity.signedInUserId = user.getId();
				}
			} else {
				// 已经签到了
				activity.onSignInResult(true);
			}
		} else {
			activity.onSignInResult(false);
		}
		activity.signInPending = false;
	}
}
