/*
 * Reloads the recommended song list through the activity's loadSongs when the attached view is
 * clicked.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class RecommendRefreshClickListener
  implements View.OnClickListener
{
  final ListRecommendSongActivity activity;

  RecommendRefreshClickListener(ListRecommendSongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.loadSongs();
  }
}
