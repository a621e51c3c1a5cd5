package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the singer song list, using the cover user's nickname for a cover that has a user.
 */
final class SongRankDetailClickListener
  implements View.OnClickListener
{
  final SongRankActivity activity;

  SongRankDetailClickListener(SongRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MobclickAgent.onEvent(IchangApplication.getInstance(), "DQ006");
    String str = SongRankActivity.firstArtist(this.activity.song.artist);
    String str1 = (this.activity.song.subIrc != 0) && (this.activity.song.cUser != null) ? this.activity.song.cUser.nickname : str;
    SingerSongListActivity.startWithKey(this.activity, this.activity.mode, str1, this.activity.song.singerHead, "G006");
  }
}
