package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Opens the artist and song search screen, passing on the current mode.
 */
final class SearchSongClickListener2
  implements View.OnClickListener
{
  final SingerSongListActivity activity;

  SearchSongClickListener2(SingerSongListActivity paramSingerSongListActivity)
  {
    this.activity = paramSingerSongListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    SearchArtistAndSongActivity.start(this.activity, this.activity.mode);
  }
}
