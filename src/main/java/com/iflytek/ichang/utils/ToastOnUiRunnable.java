/*
 * A Runnable sent to an activity's UI thread that shows the stored message as a short toast
 * through ToastUtil.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;

final class ToastOnUiRunnable
  implements Runnable
{
  final Activity activity;
  final String message;

  ToastOnUiRunnable(Activity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void run()
  {
    ToastUtil.showToast(this.activity, this.message, 0);
  }
}
