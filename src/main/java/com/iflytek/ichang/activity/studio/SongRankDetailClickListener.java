/*
 * Logs an analytics event and opens the song list for this song's singer.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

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
    String artist = SongRankActivity.firstArtist(this.activity.song.artist);
    // When subIrc is nonzero and a cUser exists, the list opens under that user's nickname;
    // otherwise it uses the first artist parsed from the artist field.
    String singerName = (this.activity.song.subIrc != 0) && (this.activity.song.cUser != null) ? this.activity.song.cUser.nickname : artist;
    SingerSongListActivity.startWithKey(this.activity, this.activity.mode, singerName, this.activity.song.singerHead, "G006");
  }
}
