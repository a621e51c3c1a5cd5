/*
 * A click sends the ZP007 event through MobclickAgent, then calls toggleBusy with false on
 * MyWorksListActivity.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorksRefreshClickListener implements View.OnClickListener {
   final MyWorksListActivity activity;

   WorksRefreshClickListener(MyWorksListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZP007");
      this.activity.toggleBusy(false);
   }
}
