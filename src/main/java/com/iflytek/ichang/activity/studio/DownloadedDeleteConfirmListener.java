/*
 * Starts deletion of the selected downloaded songs when button index 1 of the confirm dialog is
 * pressed, the second label in the array DownloadedDeleteClickListener passes; cancelling or any
 * other button does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

import java.util.HashMap;

final class DownloadedDeleteConfirmListener
  implements DialogCallback
{
  final DownloadedDeleteClickListener listener;

  DownloadedDeleteConfirmListener(DownloadedDeleteClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onCancelDialog(Dialog dialog, Object extra)
  {
  }

  @Override
  public final void onButtonClicked(Dialog dialog, int button, Object extra)
  {
    if (button == 1)
      new DeleteSelectedSongsTask(this.listener.activity, (byte) 0).execute(new HashMap[] { this.listener.activity.songsByUuid });
  }
}
