/*
 * Opens whatever is playing or was last played, checked in order. A current work opens its
 * details. Otherwise a saved play info with a uuid reloads the queue and opens details without
 * autoplay. Failing both, the no-music screen opens.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.service.PlaybackController;

final class SongRankPlayClickListener
  implements View.OnClickListener
{
  final SongRankActivity activity;

  SongRankPlayClickListener(SongRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    PlayBroadcaster.getInstance();
    WorksInfo currentWorks = PlaybackController.getInstance().getCurrentWorks();
    if (currentWorks != null)
    {
      WorksDetailsActivity.startWithInfo(this.activity, currentWorks);
      return;
    }
    PlayInfo savedPlayInfo = PlaybackController.getSavedPlayInfo();
    if ((savedPlayInfo != null) && (savedPlayInfo.uuid != null))
    {
      // The queue is loaded before the details screen opens, so that screen can resolve the saved
      // uuid.
      PlaybackController.getInstance().loadPlayQueue();
      WorksDetailsActivity.startWithoutAutoPlay(this.activity, savedPlayInfo.uuid);
      return;
    }
    NoMusicActivity.start(this.activity);
  }
}
