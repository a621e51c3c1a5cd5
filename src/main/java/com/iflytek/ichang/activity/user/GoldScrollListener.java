/*
 * Moves MyGoldActivity's background view so that its top margin follows the first list row while
 * that row is on screen. Scroll state changes are ignored.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

final class GoldScrollListener implements AbsListView.OnScrollListener {
   final MyGoldActivity activity;

   GoldScrollListener(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Keep the background aligned with the top of the first row
      if(firstVisibleItem == 0 && view.getCount() != 0) {
         View firstChild = view.getChildAt(0);
         // The cast requires the background view to sit in a RelativeLayout.
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.backgroundView.getLayoutParams();
         layoutParams.topMargin = firstChild.getTop();
         this.activity.backgroundView.setLayoutParams(layoutParams);
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}
