/*
 * Requests the next page of the singer's songs when clicked, through the same loadNextPage as
 * SongListRefreshListener.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class SongListRefreshClickListener
  implements View.OnClickListener
{
  final SingerSongListActivity activity;

  SongListRefreshClickListener(SingerSongListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    SingerSongListActivity.loadNextPage(this.activity);
  }
}
