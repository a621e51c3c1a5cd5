/*
 * When the retry action completes, favorites are requested with false, the flag the load-more
 * click also passes.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class MyFavoriteRetryCallback implements ActionListener {
   final MyFavoriteActivity activity;

   MyFavoriteRetryCallback(MyFavoriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      this.activity.requestFavorites(false);
   }
}
