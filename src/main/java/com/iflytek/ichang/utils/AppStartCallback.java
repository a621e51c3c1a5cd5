package com.iflytek.ichang.utils;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class AppStartCallback
  implements HttpCallback
{
  final Context context;

  AppStartCallback(Context context)
  {
    this.context = context;
  }

  @Override
  public final void resultUI(VolleyError verror, HttpResponse resp)
  {
    // resp.result is read without a null check, even when verror is set.
    if (resp.result.isSuccess())
      PreferenceHelper.getInstance(this.context).putBoolean("app_start_count", true);
  }
}
