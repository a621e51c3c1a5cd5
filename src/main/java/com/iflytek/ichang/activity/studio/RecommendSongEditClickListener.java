/*
 * Opens the song selection screen of KTVRoomSongEditActivity from the recommended song list when
 * the attached view is clicked.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class RecommendSongEditClickListener
  implements View.OnClickListener
{
  final ListRecommendSongActivity activity;

  RecommendSongEditClickListener(ListRecommendSongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    KTVRoomSongEditActivity.launchSelectSongs(this.activity);
  }
}
