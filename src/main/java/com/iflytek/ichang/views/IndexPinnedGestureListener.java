/*
 * On each fling of its IndexPinnedListView, calls show on the list's section index bar, then
 * returns the default fling result.
 */
package com.iflytek.ichang.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class IndexPinnedGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final IndexPinnedListView listView;

  IndexPinnedGestureListener(IndexPinnedListView listView)
  {
    this.listView = listView;
  }

  public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    this.listView.fadeAnimator.show();
    return super.onFling(downEvent, moveEvent, velocityX, velocityY);
  }
}
