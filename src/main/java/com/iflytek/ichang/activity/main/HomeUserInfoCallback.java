/*
 * Applies a fetched user profile: on success, a body that parses into a User is passed to
 * UserManager.refreshMyInfo. Failed requests and empty bodies are ignored, and the error argument
 * is never read.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class HomeUserInfoCallback implements HttpCallback {
	final HomeActivity activity;
	
	HomeUserInfoCallback(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		if (response.result.isSuccess()) {
			User user = response.result.getBody(User.class);
			if (user != null) {
				UserManager.getInstance().refreshMyInfo(user);
			}
		}
	}
}
