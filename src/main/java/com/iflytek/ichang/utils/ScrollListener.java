/*
 * Callback for IntScroller: onScroll gets each current value, then onFinished.
 */
package com.iflytek.ichang.utils;

public interface ScrollListener {
  public void onScroll(int startValue);
  public void onFinished();
}
