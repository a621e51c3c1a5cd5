/*
 * Static device helpers. They convert dip to pixels, make a hex MD5 of a string, show or hide the
 * soft keyboard, build a UUID string from telephony and settings identifiers, and check for
 * numbers that are a 1 followed by ten digits.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceUtil
{
  private static Formatter formatter;
  private static StringBuilder builder = new StringBuilder();
  static
  {
    formatter = new Formatter(builder, Locale.getDefault());
	}

  public static int dipToPx(Context context, float dip)
  {
    // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dip at density
    // 1.5 is 4.5, plus 0.5 is 5.0, so the result is 5.
    return (int)(0.5F + dip * context.getResources().getDisplayMetrics().density);
  }

  public static String md5(String text)
  {
    StringBuffer buffer = new StringBuffer("");
    MessageDigest digest;
    byte[] bytes;
    if (text != null)
      try
      {
        // getBytes uses the platform default charset. Each byte becomes two lowercase hex digits,
        // with a leading 0 below 16: byte 10 gives "0a" and byte -1 gives "ff". A null text or a
        // missing algorithm returns an empty string.
        digest = MessageDigest.getInstance("MD5");
        digest.update(text.getBytes());
        bytes = digest.digest();
        for (int i = 0; ; i++)
        {
          if (i >= bytes.length)
            return buffer.toString();
          int value = bytes[i];
          if (value < 0)
            value += 256;
          if (value < 16)
            buffer.append("0");
          buffer.append(Integer.toHexString(value));
        }
      }
      catch (NoSuchAlgorithmException e)
      {
        e.printStackTrace();
      }
    return buffer.toString();
  }

  public static void toggleSoftInput(Context context, View view, boolean show)
  {
    try
    {
      if (show)
      {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        return;
      }
      // Hiding needs the context to be an Activity with a focused view. Otherwise the cast or the
      // null focus throws, and the catch quietly does nothing.
      IBinder windowToken = ((Activity)context).getCurrentFocus().getWindowToken();
      ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    catch (Exception e)
    {
    }
  }

  public static String getDeviceUuid(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = telephonyManager.getDeviceId();
    String simSerialNumber = telephonyManager.getSimSerialNumber();
    String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    long leastSigBits = 1L;
    if (deviceId != null)
    {
      // The deviceId hash goes in the upper 32 bits and the SIM serial hash is ORed in. With no
      // deviceId the low half stays 1.
      leastSigBits = (long)deviceId.hashCode() << 32;
      if (!TextUtils.isEmpty(simSerialNumber))
        leastSigBits |= (long)simSerialNumber.hashCode();
    }
    UUID uuid = new UUID(androidId.hashCode(), leastSigBits);
    return uuid.toString();
  }

	public static boolean isMobileNumber(String phone){ 
		Pattern pa = Pattern.compile("^1[0-9]{10}"); 
		Matcher m = pa.matcher(phone); 
		// matches needs the whole string to match, so there can be nothing after the eleventh
		// digit. A null phone throws.
		return phone.matches("^1[0-9]{10}");
	} 
}
