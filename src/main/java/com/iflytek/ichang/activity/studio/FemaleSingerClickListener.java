/*
 * Logs an analytics event, then opens the singer list titled "女歌手" (female singers).
 * SingersLoadTask matches this exact title to choose the query.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class FemaleSingerClickListener
  implements View.OnClickListener
{
  final SingerSelectActivity activity;

  FemaleSingerClickListener(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MobclickAgent.onEvent(IchangApplication.getInstance(), "G007");
    SingersListActivity.start(this.activity, this.activity.mode, "女歌手", "G008");
  }
}
