/*
 * A pull-to-refresh on the gold list reloads the current user's details by id. getMyUserInfo must
 * return a user with a non-null id here, or the unboxing in onRefresh fails.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.domain.controller.UserManager;

final class GoldRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
   final MyGoldActivity activity;

   GoldRefreshListener(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
      this.activity.loadUserDetail(UserManager.getMyUserInfo().getId().intValue());
   }
}
