/*
 * Handles the showUserDetail reply sent after a sign-in. On success with a parsed User body,
 * UserManager's stored profile is refreshed with it; a failure or a null body leaves the local
 * data as it was.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class UserInfoRefreshCallback implements HttpCallback {
    final SignInCallback signCallback;

    UserInfoRefreshCallback(SignInCallback signInCallback) {
        this.signCallback = signInCallback;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            User myUser = response.result.getBody(User.class);
            if (myUser != null) {
                UserManager.getInstance().refreshMyInfo(myUser);
            }
        }
    }
}
