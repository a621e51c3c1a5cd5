/*
 * Refreshes the current user's stored profile from a successful response and then rebinds
 * MyGoldAccountActivity to that User.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class GoldAccountUserInfoCallback implements HttpCallback {
   final MyGoldAccountActivity activity;

   GoldAccountUserInfoCallback(MyGoldAccountActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      // Skips all work once the activity is finishing, so the views of a closing screen are not
      // touched.
      if(!this.activity.isFinishing()) {
         if(response.result.isSuccess()) {
            User user = response.result.getBody(User.class);
            // A null body changes neither the stored profile nor the screen.
            if(user != null) {
               UserManager.getInstance().refreshMyInfo(user);
               this.activity.bindUser(user);
            }
         }

      }
   }
}
