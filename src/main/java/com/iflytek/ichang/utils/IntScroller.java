/*
 * Animates an integer from a start value to an end value by reposting itself on a Handler, passing
 * each interpolated value to a ScrollListener and calling onFinished when the end value is
 * reached. startScroll resets the timing state and posts the first run, which only records the
 * start time. Later runs derive the value from elapsed time through a linear interpolator.
 */
package com.iflytek.ichang.utils;

import android.os.Handler;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class IntScroller implements Runnable {
  private ScrollListener listener;
  private boolean running = false;
  private int startValue;
  private int endValue;
  private int duration;
  private Handler handler;
  private long startTime = -1;
  private int currentValue = -1;
  private Interpolator interpolator;

  private IntScroller(Handler handler, ScrollListener listener, Interpolator interpolator) {
    this.handler = handler;
    this.listener = listener;
    this.interpolator = interpolator;
  }

  public IntScroller(Handler handler, ScrollListener listener) {
    this(handler, listener, new LinearInterpolator());
  }

  @Override
  public final void run() {
    if (startTime < 0) {
      startTime = System.currentTimeMillis();
    } else {
      long elapsedTime =
        Math.min((System.currentTimeMillis() - startTime) * 1000L / duration, 1000L);
      elapsedTime = (Math.max(elapsedTime, 0L));
      float interpolation = interpolator.getInterpolation((float) elapsedTime / 1000);
      float fRange = startValue - endValue;
      int range = Math.round(fRange * interpolation);
      // From 100 to 300 at 0.5: fRange is -200, range is -100 and the value is 200.
      currentValue = startValue - range;
      if (listener != null)
        listener.onScroll(currentValue);

      if (currentValue == endValue) {
        if (listener != null)
          listener.onFinished();
      }
    }

    if (running && endValue != currentValue) {
      handler.post(this);
    }
  }

  public final void startScroll(int startValue, int endValue, int duration) {
    this.running = true;
    if (handler != null) {
      startTime = -1;
      currentValue = -1;
      this.startValue = startValue;
      this.endValue = endValue;
      if (0 == duration) { duration = 250; };
      // The stored duration is 250 times the difference of the absolute values divided by the
      // argument, at least 1 ms: 0 to 200 with argument 250 gives 200 ms.
      this.duration =
        Math.max(Math.abs(250 * (Math.abs(endValue) - Math.abs(startValue)) / duration), 1);
      handler.post(this);
    }
  }
}
