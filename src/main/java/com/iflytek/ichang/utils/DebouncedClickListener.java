/*
 * Forwards a click to onDebouncedClick only when more than 500 ms have passed since the last
 * forwarded click. Clicks in between are dropped and do not extend the wait.
 */
package com.iflytek.ichang.utils;

import android.view.View;

public abstract class DebouncedClickListener
  implements View.OnClickListener
{
  private final long intervalMillis = 500L;
  private long lastClickTime = 0L;

  public abstract void onDebouncedClick(View view);

  @Override
  public void onClick(View v)
  {
    long now = System.currentTimeMillis();
    // lastClickTime starts at 0, so the first click always passes. Clicks at t, t+300 and t+501
    // forward the first and the third.
    if (now - this.lastClickTime > this.intervalMillis)
    {
      this.lastClickTime = System.currentTimeMillis();
      onDebouncedClick(v);
    }
  }
}
