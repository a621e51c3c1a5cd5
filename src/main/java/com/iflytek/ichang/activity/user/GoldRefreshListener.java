package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * A pull refreshes the user's details first; the gold list reload follows from that callback. This
 * needs a logged-in user with an id.
 */
final class GoldRefreshListener implements m<ListView> {
   final MyGoldActivity activity;

   GoldRefreshListener(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(PullToRefreshBase<ListView> pulltorefreshbase) {
      this.activity.loadUserDetail(UserManager.getMyUserInfo().getId().intValue());
   }
}
