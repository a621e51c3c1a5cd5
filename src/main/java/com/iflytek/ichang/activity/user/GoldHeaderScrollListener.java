/*
 * Resizes MyGoldActivity's background view as an offset changes, keeping the last offset seen in
 * the activity's scrollOffset field.
 */
package com.iflytek.ichang.activity.user;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.h;

final class GoldHeaderScrollListener implements h {
   final MyGoldActivity activity;

   GoldHeaderScrollListener(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a() {
   }

   @Override
   public final void a(int offset) {
      // Grow or shrink the background by the change since the last offset
      ViewGroup.LayoutParams layoutParams = this.activity.backgroundView.getLayoutParams();
      // Example: with scrollOffset 0 and offset -40, the height grows by 40; a later offset of -10
      // shrinks it by 30.
      layoutParams.height += this.activity.scrollOffset - offset;
      // Stored only after the height change, so the next call measures from this offset.
      this.activity.scrollOffset = offset;
      this.activity.backgroundView.setLayoutParams(layoutParams);
   }
}
