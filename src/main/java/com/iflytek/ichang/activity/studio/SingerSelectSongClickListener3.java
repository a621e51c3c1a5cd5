/*
 * Opens the song list for the singer of the entry at index 3 of the activity's songs, which
 * SingerSongsLoadTask fills; the list must hold that entry.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SingerSelectSongClickListener3
  implements View.OnClickListener
{
  final SingerSelectActivity activity;

  SingerSelectSongClickListener3(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    SingerSelectActivity.openSingerSongList(this.activity, this.activity.songs.get(3));
  }
}
