package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

/**
 * Opens the song-selection screen from the downloaded-songs page.
 */
final class DownloadedOpenSongEditClickListener
  implements View.OnClickListener
{
  final DownloadedActivity activity;

  DownloadedOpenSongEditClickListener(DownloadedActivity paramDownloadedActivity)
  {
    this.activity = paramDownloadedActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    KTVRoomSongEditActivity.launchSelectSongs(this.activity);
  }
}
