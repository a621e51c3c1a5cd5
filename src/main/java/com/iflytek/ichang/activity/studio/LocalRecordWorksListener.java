/*
 * When a work is opened, shows a list dialog with two actions and a cancel label, passing the work
 * along so LocalRecordItemClickListener can act on it.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.listitem.WorksOpenCallback;
import com.iflytek.ichang.utils.DialogUtils;

final class LocalRecordWorksListener
  implements WorksOpenCallback
{
  final LocalRecordActivity activity;

  LocalRecordWorksListener(LocalRecordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWorksOpen(Works works)
  {
    DialogUtils.showListDialog(new String[] { "发行单曲", "制作MV" }, "取消", new LocalRecordItemClickListener(this), works);
  }
}
