/*
 * Shows toasts with a custom layout from any thread. showToast calls showToastNow directly on the
 * main thread and otherwise posts a ToastPostRunnable to the main looper. showToastNow reuses the
 * last toast when its text matches the new message.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import android.view.Gravity;

public final class ToastUtil
{
  /**
   * The last toast shown; only showToastNow reads or writes it, on the main thread.
   */
  private static Toast toast;

  /**
   * Durations 0 and 1 passed by these helpers are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
   */
  public static void showShortToast(String message)
  {
    showToast(IchangApplication.getInstance(), message, 0);
  }

  public static void showShortToast(int resId)
  {
    showToast(IchangApplication.getInstance(), resId, 0);
  }

  public static void showLongToast(String message)
  {
    showToast(IchangApplication.getInstance(), message, 1);
  }

  public static void showToastOnUiThread(Activity activity, String message)
  {
    if (activity == null)
      return;
    activity.runOnUiThread(new ToastOnUiRunnable(activity, message));
  }

  public static void showToastOnMainThread(String message)
  {
    showToast(IchangApplication.getInstance(), message, 0);
  }

  public static void showToast(Context context, int resId, int duration)
  {
    showToast(context, context.getResources().getString(resId), duration);
  }

  public static void showToast(Context context, String message, int duration)
  {
    if (context == null)
      return;
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      showToastNow(context, message, duration);
      return;
    }
    new Handler(Looper.getMainLooper()).post(new ToastPostRunnable(context, message, duration));
  }

  static void showToastNow(Context context, String message, int duration)
  {
    if ((context == null) || (TextUtils.isEmpty(message)))
      return;
    View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_item, null);
    ((TextView)view.findViewById(R.id.toast_label)).setText(message);
    // Compares the new message with the previous toast's text. On a match, that toast is shown
    // again with the new view and duration instead of creating another one, so repeated identical
    // messages don't stack up.
    if ((toast != null) && (message.equals(((TextView)toast.getView()).getText().toString())))
    {
      toast.setDuration(duration);
      toast.setView(view);
      toast.show();
    }
    else
    {
      Toast newToast = new Toast(context);
      // Centred, then shifted down by a quarter of the screen height.
      newToast.setGravity(Gravity.CENTER, 0, ScreenMetrics.getInstance(context).getScreenHeight() / 4);
      newToast.setDuration(duration);
      newToast.setView(view);
      newToast.show();
      toast = newToast;
    }
  }
}
