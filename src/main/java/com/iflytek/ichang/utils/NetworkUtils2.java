package com.iflytek.ichang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils2
{
  private static final String TAG = NetworkUtils2.class.getName();

  /**
   * True if any network reports CONNECTED, even when it is not the active one.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    boolean ret = false;
    // The string "connectivity" is Context.CONNECTIVITY_SERVICE.
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    if (localConnectivityManager == null)
    {
      LogUtils.logDebug(TAG, "+++couldn't get connectivity manager");
    }
    else
    {
      NetworkInfo[] allNetworkInfo = localConnectivityManager.getAllNetworkInfo();
      if (allNetworkInfo != null)
      {
        for (int i = 0; i < allNetworkInfo.length; i++)
        {
          if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
          {
            // Logged even when debug logging is off.
            Log.d(TAG, "+++network is available: " + allNetworkInfo[i].getTypeName());
            return true;
          }
        }
      }
    }
    LogUtils.logDebug(TAG, "+++network is not available");
    return ret;
  }

  /**
   * Checks only the active network; false when there is no active network.
   */
  public static boolean isNetworkConnected(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    boolean ret;
    if (localConnectivityManager == null)
      ret = false;
    else
    {
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      ret = (localNetworkInfo != null) && (localNetworkInfo.isConnected())
          && (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    return ret;
  }

  public static boolean isWifiConnected(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    boolean ret;
    if (localConnectivityManager == null)
      ret = false;
    else
    {
      // Type 1 is ConnectivityManager.TYPE_WIFI.
      NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(1);
      if (localNetworkInfo != null)
        ret = (localNetworkInfo.isAvailable()) && (localNetworkInfo.isConnected());
      else
        ret = false;
    }
    return ret;
  }

  /**
   * True when the active network is mobile, type 0, and available; it need not be connected.
   */
  public static boolean isMobileAvailable(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    boolean ret;
    if (localConnectivityManager == null)
      ret = false;
    else
    {
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()) && (localNetworkInfo.getType() == 0))
        ret = true;
      else
        ret = false;
    }
    return ret;
  }

  /** The active network's type as sent with each request: "wifi", the mobile subtype name, or "". */
  public static String getNetType(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null)
      return "";
    if (info.getType() == ConnectivityManager.TYPE_WIFI)
      return "wifi";
    return info.getSubtypeName() == null ? "" : info.getSubtypeName();
  }

  /** The APN (extra info) of the active network, or null without one. */
  public static String getApnName(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info == null ? null : info.getExtraInfo();
  }
}
