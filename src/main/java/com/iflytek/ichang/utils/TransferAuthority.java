/*
 * Reads the wifi and screen switches from preferences through PreferenceHelper, and each is true
 * when its key is unset.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ttk.chang.IchangApplication;

public final class TransferAuthority
{
  public static boolean isWifiAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("wifi_authority", true);
  }

  public static boolean isScreenAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("screen_authority", true);
  }
}
