/*
 * Opens the KTV room song selection screen from the singer song list when clicked.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class EditKtvSongClickListener
  implements View.OnClickListener
{
  final SingerSongListActivity activity;

  EditKtvSongClickListener(SingerSongListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    KTVRoomSongEditActivity.launchSelectSongs(this.activity);
  }
}
