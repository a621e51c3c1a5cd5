/*
 * Records "is_show_songrank" as true in preferences when any dialog button is pressed. Cancelling
 * the dialog stores nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;

final class SongRankDialogCallback
  implements DialogCallback
{
  final SongRankActivity activity;

  SongRankDialogCallback(SongRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onButtonClicked(Dialog dialog, int button, Object extra)
  {
    PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("is_show_songrank", true);
  }

  @Override
  public final void onCancelDialog(Dialog dialog, Object extra)
  {
  }
}
