/*
 * Reports a failed challenge when button 0 is pressed; other buttons and cancel do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class SongsDialogCallback
  implements DialogCallback
{
  final SingForGoldSongsActivity activity;

  SongsDialogCallback(SingForGoldSongsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onButtonClicked(Dialog dialog, int button, Object extra)
  {
    if (button == 0)
      this.activity.reportChallengeFailed();
  }

  @Override
  public final void onCancelDialog(Dialog dialog, Object extra)
  {
  }
}
