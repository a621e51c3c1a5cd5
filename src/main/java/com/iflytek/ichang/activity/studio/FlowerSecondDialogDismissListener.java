/*
 * Sets the activity's coinDialog field to null whenever the dialog this listener is attached to is
 * dismissed.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

final class FlowerSecondDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final FlowerAccountActivity activity;

  FlowerSecondDialogDismissListener(FlowerAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.activity.coinDialog = null;
  }
}
