/*
 * Logs an analytics event, then opens the singer list titled "男歌手" (male singers). SingersLoadTask
 * matches this exact title to choose the query.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class MaleSingerClickListener
  implements View.OnClickListener
{
  final SingerSelectActivity activity;

  MaleSingerClickListener(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MobclickAgent.onEvent(IchangApplication.getInstance(), "G005");
    SingersListActivity.start(this.activity, this.activity.mode, "男歌手", "G006");
  }
}
