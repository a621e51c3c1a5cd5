/*
 * A click requests favorites with true, the same refresh flag the pull-to-refresh listener passes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MyFavoriteRefreshClickListener implements View.OnClickListener {
   final MyFavoriteActivity activity;

   MyFavoriteRefreshClickListener(MyFavoriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.requestFavorites(true);
   }
}
