/*
 * Looks up package information through the system PackageManager. findLauncherActivity scans the
 * activities that answer the launcher intent and picks one from a given package, and
 * getVersionName reads this app's own version name through the application context held by
 * IchangApplication.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.iflytek.ttk.chang.IchangApplication;

import java.util.List;

public final class AppUtils
{
  public static String findLauncherActivity(Context context, String packageName)
  {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // MATCH_DEFAULT_ONLY keeps only activities that also declare the default category, and the
    // first match in the returned order wins.
    List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    int count = activities.size();
    for (int j = 0; j < count; j++)
    {
      ResolveInfo resolveInfo = (ResolveInfo)activities.get(j);
      // packageName is dereferenced here, so a null name throws NullPointerException as soon as
      // any activity is listed.
      if (packageName.equals(resolveInfo.activityInfo.packageName))
      {
        LogUtils.logDebug("ApkManager", resolveInfo.activityInfo.name);
        return resolveInfo.activityInfo.name;
      }
    }

    // A package with no launcher activity, or one that is not installed, yields null.
    return null;
  }

  public static String getVersionName()
  {
    String str = "";
    try
    {
      str = IchangApplication.getAppContext().getPackageManager().getPackageInfo(IchangApplication.getAppContext().getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    // Falls back to the empty string when the lookup threw.
    return str;
  }
}
