/*
 * Opens the song list for the singer of the entry at index 4 of the activity's songs, which
 * SingerSongsLoadTask fills; the list must hold that entry.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SingerSelectSongClickListener4
  implements View.OnClickListener
{
  final SingerSelectActivity activity;

  SingerSelectSongClickListener4(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    SingerSelectActivity.openSingerSongList(this.activity, this.activity.songs.get(4));
  }
}
