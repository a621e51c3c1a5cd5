/*
 * On a successful response, parses the body as a User and passes it to UserManager.refreshMyInfo.
 * Failed responses and a null body are ignored, and the error argument is never read.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class FavoriteUserInfoCallback implements HttpCallback {
   final MyFavoriteActivity activity;

   FavoriteUserInfoCallback(MyFavoriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      if(response.result.isSuccess()) {
         User user = response.result.getBody(User.class);
         // A null result is skipped so the stored profile is not replaced with nothing.
         if(user != null) {
            UserManager.getInstance().refreshMyInfo(user);
         }
      }

   }
}
