/*
 * Reloads the recommended song list through the activity's loadSongs whenever its onComplete
 * callback fires.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class RecommendRetryListener
  implements ActionListener
{
  final ListRecommendSongActivity activity;

  RecommendRetryListener(ListRecommendSongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete()
  {
    this.activity.loadSongs();
  }
}
