/*
 * Opens the song selection screen of KTVRoomSongEditActivity from the downloaded list when the
 * attached view is clicked.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class DownloadedOpenSongEditClickListener
  implements View.OnClickListener
{
  final DownloadedActivity activity;

  DownloadedOpenSongEditClickListener(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    KTVRoomSongEditActivity.launchSelectSongs(this.activity);
  }
}
