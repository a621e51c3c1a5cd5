/*
 * Click handler on the singer selection screen. The mode comes from the activity at click time.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Opens the artist and song search screen, passing on the current mode.
 */
final class SingerSelectSearchClickListener
  implements View.OnClickListener
{
  /**
   * Screen that supplies both the context and the mode.
   */
  final SingerSelectActivity activity;

  SingerSelectSearchClickListener(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    SearchArtistAndSongActivity.start(this.activity, this.activity.mode);
  }
}
