/*
 * Fills a caller-supplied list with male, female or group singers chosen by the activity title,
 * then groups them and sets the loader state. It also triggers the artist database version check
 * once, or registers a connectivity receiver to retry it.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.LoadStatus;

import java.util.ArrayList;

final class SingersLoadTask extends IChangAsyncTask
{
  final SingersListActivity activity;

  SingersLoadTask(SingersListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The list in params[0] is filled in place and returned. A title matching none of the three
    // leaves it as passed in.
    ArrayList singers = (ArrayList)params[0];
    if ("男歌手".equals(this.activity.title))
      SingerDatabaseManager.getInstance().getAllMaleSingers(singers);
    else if ("女歌手".equals(this.activity.title))
      SingerDatabaseManager.getInstance().getAllFeMaleSingers(singers);
    else if ("组合乐队".equals(this.activity.title))
      SingerDatabaseManager.getInstance().getAllGroupSingers(singers);
    return singers;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    ArrayList singers = (ArrayList)result;
    if (!this.activity.isFinishing())
    {
      if (EmptyUtils.isNotEmpty(singers))
        SingersListActivity.groupSingers(this.activity, singers);
      // An empty or null list shows the error state; otherwise the hint state is shown.
      if (EmptyUtils.isEmpty(singers))
        this.activity.loader.setState(LoadStatus.error);
      else
        this.activity.loader.setState(LoadStatus.hint);
      // This shares the versionChecked flag with DbVersionReceiver. The receiver is registered
      // whenever this branch is skipped, including when the check has already run.
      if ((!this.activity.versionChecked) && (NetworkUtils.isNetworkAvailable(this.activity.context)))
      {
        SingersListActivity.markVersionChecked(this.activity);
        SingerDatabaseManager.getInstance().requestCheckArtistDbVersion();
      }
      else
        SingersListActivity.registerConnectivityReceiver(this.activity);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    // The loading state is shown before the background query starts.
    this.activity.loader.setState(LoadStatus.load);
  }
}
