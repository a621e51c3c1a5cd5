/*
 * Requests the next page of the singer's songs when the list view reports its action complete.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class SongListRefreshListener
  implements ActionListener
{
  final SingerSongListActivity activity;

  SongListRefreshListener(SingerSongListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete()
  {
    SingerSongListActivity.loadNextPage(this.activity);
  }
}
