/*
 * Handles the UI-thread result of a version check. It dismisses the progress dialog, compares the
 * installed versionName with the server's currentVersion, and shows UpdateDialog when the server's
 * version is newer. When neither the update dialog nor a failure tip is shown, it completes
 * app-launch batch task 100 so the launch sequence can go on.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.content.Context;

import java.math.BigInteger;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.views.dialog.UpdateDialog;

final class UpdateResultCallback
  implements HttpCallback
{
  final Dialog dialog;
  final Context context;
  /**
   * When true, failures and up-to-date results are reported by toast.
   */
  final boolean showTips;

  UpdateResultCallback(Dialog dialog, Context context, boolean showTips)
  {
    this.dialog = dialog;
    this.context = context;
    this.showTips = showTips;
  }

  @Override
  public final void resultUI(VolleyError error, HttpResponse resp)
  {
    if (this.dialog != null)
      this.dialog.dismiss();
    boolean completeTask;
    if (resp.result.isSuccess())
    {
      CheckVersionResult result = (CheckVersionResult)resp.result.getBody(CheckVersionResult.class);
      if (result != null)
        try
        {
          String packageName = this.context.getPackageName();
          String versionName = this.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
          // Compares version strings part by part, numerically where both parts are digits. A null local
          // version always triggers the update dialog.
          if ((versionName == null) || (compareVersions(versionName, result.currentVersion) < 0))
          {
            // Task 100 is left pending on this path; this method does not complete it.
            new UpdateDialog(this.context).showUpdate(result, this.showTips);
            completeTask = false;
          }
          else
          {
            if (this.showTips)
              ToastUtil.showShortToast("\u60a8\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c!");

            completeTask = true;
          }
        }
        catch (Exception e)
        {
          // An unknown package or any other error counts as no update, so the launch task still
          // completes.
          e.printStackTrace();
          completeTask = true;
        }
      else
      {
        // An empty body is treated like a failed request.
        if (this.showTips)
        {
          ToastUtil.showShortToast("\u68c0\u67e5\u66f4\u65b0\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
          completeTask = false;
        }
        else
        {
          completeTask = true;
        }
      }
    }
    else
    {
      if (this.showTips)
      {
        ToastUtil.showShortToast("\u68c0\u67e5\u66f4\u65b0\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
        completeTask = false;
      }
      else
      {
        completeTask = true;
      }
    }

    if (completeTask)
    {
      // Looks up task 100 in the app-launch task manager; a missing task is ignored.
      BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(100);
      if (task != null)
        task.complete();
    }
  }

  /**
   * Splits both versions on dots and pads the shorter one with "0", so "1.2" equals "1.2.0". Parts
   * that are both digits compare as BigIntegers, so "1.10" is greater than "1.9". Any other part,
   * such as "2b", compares as text, ignoring case.
   */
  private static int compareVersions(String a, String b)
  {
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    int n = Math.max(pa.length, pb.length);
    for (int i = 0; i < n; i++)
    {
      String x = i < pa.length ? pa[i].trim() : "0";
      String y = i < pb.length ? pb[i].trim() : "0";
      int c;
      if (x.matches("\\d+") && y.matches("\\d+"))
        c = new BigInteger(x).compareTo(new BigInteger(y));
      else
        c = x.compareToIgnoreCase(y);
      if (c != 0)
        return c;
    }
    return 0;
  }
}
