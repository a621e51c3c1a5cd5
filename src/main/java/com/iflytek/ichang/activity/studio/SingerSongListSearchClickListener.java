/*
 * Click handler on a singer's song list screen. The mode comes from the activity at click time.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Opens the artist and song search screen, passing on the current mode.
 */
final class SingerSongListSearchClickListener
  implements View.OnClickListener
{
  /**
   * Screen that supplies both the context and the mode.
   */
  final SingerSongListActivity activity;

  SingerSongListSearchClickListener(SingerSongListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    SearchArtistAndSongActivity.start(this.activity, this.activity.mode);
  }
}
