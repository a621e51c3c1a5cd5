/*
 * On success, refreshes the stored profile and shows the user in MyGoldActivity's title view, then
 * starts a task list load with true. Nothing happens on failure or once the activity is finishing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class GoldUserInfoCallback implements HttpCallback {
   final MyGoldActivity activity;

   GoldUserInfoCallback(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      if(!this.activity.isFinishing()) {
         if(response.result.isSuccess()) {
            User user = response.result.getBody(User.class);
            if(user != null) {
               UserManager.getInstance().refreshMyInfo(user);
               this.activity.titleView.setUser(user);
            }

            // Assigned even when the body is null, so the activity's user can become null while
            // the tasks still reload.
            this.activity.user = user;
            this.activity.loadTasks(true);
         }

      }
   }
}
