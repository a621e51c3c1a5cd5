/*
 * Handles the operation menu for one works item. The superclass handler runs first, then an
 * analytics event is logged and the chosen position is acted on. Position 0 opens the chorus list
 * for the item, 1 changes its poster, and 2 asks to delete it through a confirm dialog; other
 * positions get only the superclass behaviour.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorksOperationClickListener extends WorksMenuArrowResetListener {
   final AbsWorksListActivity worksActivity;
   final WorksInfo info;

   WorksOperationClickListener(AbsWorksListActivity listActivity, WorksInfo worksInfo) {
      super(listActivity, (byte)0);
      this.worksActivity = listActivity;
      this.info = worksInfo;
   }

   @Override
   public final void onClickItem(View view, int position, Object item) {
      // Runs before the switch, for every position.
      super.onClickItem(view, position, item);
      switch(position) {
      case 0:
         // Each action logs its own event id through MobclickAgent before acting.
         MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_012");
         ChorusListActivity.startFromWorks(this.worksActivity, this.info);
         return;
      case 1:
         MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_013");
         this.worksActivity.changePoster(this.info);
         return;
      case 2:
         MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_014");
         this.worksActivity.showConfirmDialog(this.info, "确认删除发起的合唱作品？", "删除后其他用户将无法加入你的合唱");
         return;
      default:
      }
   }
}
