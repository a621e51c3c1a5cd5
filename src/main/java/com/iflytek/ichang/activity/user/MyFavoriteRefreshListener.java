package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh listener for favorites; every pull reloads from scratch with true.
 */
final class MyFavoriteRefreshListener implements m<ListView> {
   final MyFavoriteActivity activity;

   MyFavoriteRefreshListener(MyFavoriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(PullToRefreshBase<ListView> refreshView) {
      this.activity.loadData(true);
   }
}
