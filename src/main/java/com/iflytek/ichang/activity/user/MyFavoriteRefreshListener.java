/*
 * Pulling the favorites list down calls requestFavorites with true, as the refresh button does,
 * whereas the load-more click and retry both pass false.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MyFavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
   final MyFavoriteActivity activity;

   MyFavoriteRefreshListener(MyFavoriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
      this.activity.requestFavorites(true);
   }
}
