/*
 * Answers connectivity and network-type questions from the system ConnectivityManager. Each method
 * fetches the service from the given Context on every call, so the methods share no state and can
 * be called in any order. A missing manager always gives false, or "" and null for the two string
 * getters. The checks look at different networks: isNetworkAvailable scans all of them,
 * isWifiConnected looks only at Wi-Fi, and the rest look at the active network, so they can
 * disagree, for example when Wi-Fi is connected but another network is active.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils
{
  private static final String TAG = NetworkUtils.class.getName();

  /**
   * True if any network reports CONNECTED, even when it is not the active one.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    // ret is never changed; the only true result is the early return inside the loop.
    boolean ret = false;
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null)
    {
      LogUtils.logDebug(TAG, "+++couldn't get connectivity manager");
    }
    else
    {
      NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
      // A null array is handled like an empty one and falls through to false.
      if (allNetworkInfo != null)
      {
        // Returns on the first CONNECTED entry, so the log names only that network.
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
  public static boolean isNetworkConnected(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean ret;
    if (connectivityManager == null)
      ret = false;
    else
    {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // A null active network short-circuits to false before isConnected or getState is called;
      // otherwise both conditions must hold.
      ret = (networkInfo != null) && (networkInfo.isConnected())
          && (networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    return ret;
  }

  public static boolean isWifiConnected(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean ret;
    if (connectivityManager == null)
      ret = false;
    else
    {
      NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      // A null NetworkInfo for the Wi-Fi type counts as not connected.
      if (networkInfo != null)
        ret = (networkInfo.isAvailable()) && (networkInfo.isConnected());
      else
        ret = false;
    }
    return ret;
  }

  /**
   * True when the active network is mobile, type 0, and available; it need not be connected.
   */
  public static boolean isMobileAvailable(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean ret;
    if (connectivityManager == null)
      ret = false;
    else
    {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // Only the active network's type is read, so a mobile network that is not the active one
      // gives false.
      if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE))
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
    // A missing manager and no active network both give the empty string.
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null)
      return "";
    if (info.getType() == ConnectivityManager.TYPE_WIFI)
      return "wifi";
    // Any network that is not Wi-Fi falls through here and reports its subtype name, with a null
    // name turned into "".
    return info.getSubtypeName() == null ? "" : info.getSubtypeName();
  }

  /** The APN (extra info) of the active network, or null without one. */
  public static String getApnName(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    // getExtraInfo can itself be null, so callers must handle null on both paths.
    return info == null ? null : info.getExtraInfo();
  }
}
