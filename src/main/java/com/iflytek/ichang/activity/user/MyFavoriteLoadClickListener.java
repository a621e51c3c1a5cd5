/*
 * A click requests favorites with false, the same flag the retry action passes; only the refresh
 * paths pass true.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MyFavoriteLoadClickListener implements View.OnClickListener {
   final MyFavoriteActivity activity;

   MyFavoriteLoadClickListener(MyFavoriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.requestFavorites(false);
   }
}
