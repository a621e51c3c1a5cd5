/*
 * Sends the getLastVersion request with the platform, the location and, when known, the city.
 * checkAppVersion only sets the start flag through AppStartCallback. checkAppVersionWithDialog
 * also passes a CheckVersionCallback and an UpdateResultCallback, and the latter dismisses the
 * optional progress dialog and decides on the update.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;

public final class VersionChecker
{
  public static void checkAppVersion(Context context)
  {
    HttpRequest request = new HttpRequest("getLastVersion");
    request.put("versionType", "android");
    request.put("lng", UserAddress.getMyAddress().longitude);
    request.put("lat", UserAddress.getMyAddress().latitude);
    if (UserAddress.getMyAddress().city != null)
      request.put("city", UserAddress.getMyAddress().city);
    ApiClient.sendRequest(IchangApplication.getInstance(), request, new AppStartCallback(context));
  }

  public static void checkAppVersionWithDialog(Context context, boolean showTips)
  {
	Dialog dialog = null;
    if (showTips)
      dialog = DialogHelper.showTextDialog("\u8bf7\u6c42\u4e2d...", null, true, null);

    HttpRequest request = new HttpRequest("getLastVersion");
    request.put("versionType", "android");
    request.put("lng", UserAddress.getMyAddress().longitude);
    request.put("lat", UserAddress.getMyAddress().latitude);
    if (UserAddress.getMyAddress().city != null)
      request.put("city", UserAddress.getMyAddress().city);
    ApiClient.sendRequest(IchangApplication.getInstance(), request, new CheckVersionCallback(context), new UpdateResultCallback(dialog, context, showTips));
  }
}
