/*
 * When the retry action completes, MyGoldActivity loads tasks with false, the same call the
 * load-more click makes.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class GoldRetryCallback implements ActionListener {
   final MyGoldActivity activity;

   GoldRetryCallback(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      this.activity.loadTasks(false);
   }
}
