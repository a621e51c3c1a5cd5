/*
 * Logs an analytics event and starts recording this song, using the song's uuid, the mode and the
 * song itself.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SongRankRecordClickListener
  implements View.OnClickListener
{
  final SongRankActivity activity;

  SongRankRecordClickListener(SongRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MobclickAgent.onEvent(IchangApplication.getInstance(), "DQ002");
    // The recording screen is launched from the top activity on the stack, which need not be this
    // one.
    SongRecordActivity.startRecordWithSong(ActivityStack.getInstance().peekTopActivity(), this.activity.song.uuid, this.activity.mode, this.activity.song);
  }
}
