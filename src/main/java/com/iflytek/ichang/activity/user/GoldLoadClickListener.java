/*
 * A click asks MyGoldActivity to load tasks with false, the same call the retry action makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class GoldLoadClickListener implements View.OnClickListener {
   final MyGoldActivity activity;

   GoldLoadClickListener(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.loadTasks(false);
   }
}
