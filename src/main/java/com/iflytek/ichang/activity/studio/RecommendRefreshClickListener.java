package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Reloads the recommended songs.
 */
final class RecommendRefreshClickListener
  implements View.OnClickListener
{
  final ListRecommendSongActivity activity;

  RecommendRefreshClickListener(ListRecommendSongActivity paramListRecommendSongActivity)
  {
    this.activity = paramListRecommendSongActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.loadSongs();
  }
}
