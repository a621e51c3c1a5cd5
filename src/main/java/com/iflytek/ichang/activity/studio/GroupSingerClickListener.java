/*
 * Logs an analytics event, then opens the singer list titled "组合乐队" (groups and bands).
 * SingersLoadTask matches this exact title to choose the query.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class GroupSingerClickListener
  implements View.OnClickListener
{
  final SingerSelectActivity activity;

  GroupSingerClickListener(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MobclickAgent.onEvent(IchangApplication.getInstance(), "G009");
    SingersListActivity.start(this.activity, this.activity.mode, "组合乐队", "G0010");
  }
}
