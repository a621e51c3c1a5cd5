/*
 * Asks for confirmation before deleting the songs selected in the downloaded list; nothing happens
 * when no song is selected, and the confirm dialog's callback starts the deletion.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class DownloadedDeleteClickListener
  implements View.OnClickListener
{
  final DownloadedActivity activity;

  DownloadedDeleteClickListener(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.songsByUuid.isEmpty())
      DialogHelper.showMessageDialog(this.activity.getString(R.string.dialog_title), "你确定要删除作品吗?", new String[] { "取消", "确定" }, new DownloadedDeleteConfirmListener(this), true, true, null);
  }
}
