/*
 * Sets the activity's flowerDialog field to null whenever the dialog this listener is attached to
 * is dismissed.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

final class FlowerDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final FlowerAccountActivity activity;

  FlowerDialogDismissListener(FlowerAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.activity.flowerDialog = null;
  }
}
