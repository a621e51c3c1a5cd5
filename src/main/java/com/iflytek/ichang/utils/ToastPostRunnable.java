/*
 * A Runnable posted to the main looper that calls ToastUtil.showToastNow, keeping the caller's
 * context, message and duration.
 */
package com.iflytek.ichang.utils;

import android.content.Context;

final class ToastPostRunnable
  implements Runnable
{
  final Context context;
  final String message;
  final int duration;

  ToastPostRunnable(Context context, String message, int duration)
  {
    this.context = context;
    this.message = message;
    this.duration = duration;
  }

  @Override
  public final void run()
  {
    ToastUtil.showToastNow(this.context, this.message, this.duration);
  }
}
