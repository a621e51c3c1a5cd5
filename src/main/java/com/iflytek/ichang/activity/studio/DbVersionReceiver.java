/*
 * Runs the artist database version check once per activity, when a connectivity broadcast arrives
 * and the network is up.
 */
package com.iflytek.ichang.activity.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.utils.NetworkUtils;

final class DbVersionReceiver extends BroadcastReceiver
{
  final SingersListActivity activity;

  DbVersionReceiver(SingersListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if ((!this.activity.versionChecked) && (NetworkUtils.isNetworkAvailable(context)))
    {
      // The flag is set before the request, so later broadcasts or the load task do not request a
      // second check.
      SingersListActivity.markVersionChecked(this.activity);
      SingerDatabaseManager.getInstance().requestCheckArtistDbVersion();
    }
  }
}
