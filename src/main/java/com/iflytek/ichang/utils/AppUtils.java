package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.iflytek.ttk.chang.IchangApplication;

import java.util.List;

public final class AppUtils
{
  /**
   * Returns the class name of the first launcher activity in the given package, or null if there
   * is none.
   */
  public static String findLauncherActivity(Context paramContext, String paramString)
  {
    String str;
    PackageManager localPackageManager = paramContext.getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN", null);
    localIntent.addCategory("android.intent.category.LAUNCHER");
    // The value 32 is PackageManager.MATCH_DEFAULT_ONLY, which limits results to activities
    // accepting the default category.
    List localList = localPackageManager.queryIntentActivities(localIntent, 32);
    int i = localList.size();
    for (int j = 0; j < i; j++)
    {
      ResolveInfo localResolveInfo = (ResolveInfo)localList.get(j);
      if (paramString.equals(localResolveInfo.activityInfo.packageName))
      {
        LogUtils.logDebug("ApkManager", localResolveInfo.activityInfo.name);
        str = localResolveInfo.activityInfo.name;
        return str;
      }
    }
    str = null;

    return str;
  }

  /**
   * Returns an empty string if the app's own package cannot be found.
   */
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
    return str;
  }
}
