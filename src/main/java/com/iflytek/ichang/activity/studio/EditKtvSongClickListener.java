package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

/**
 * Opens the KTV room song editor, starting from this song list screen.
 */
final class EditKtvSongClickListener
  implements View.OnClickListener
{
  final SingerSongListActivity activity;

  EditKtvSongClickListener(SingerSongListActivity paramSingerSongListActivity)
  {
    this.activity = paramSingerSongListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    KTVRoomSongEditActivity.launchSelectSongs(this.activity);
  }
}
