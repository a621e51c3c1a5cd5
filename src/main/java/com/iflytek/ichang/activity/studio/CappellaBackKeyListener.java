/*
 * Handles key events for a dialog on the a cappella studio screen: releasing Back opens the
 * activity's exit dialog, and every key event is reported as consumed.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CappellaBackKeyListener
  implements DialogInterface.OnKeyListener
{
  final CappellaMessageHandler handler;

  CappellaBackKeyListener(CappellaMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back key released
    if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_UP))
      CappellaActivity.showExitDialog(this.handler.activity);
    return true;
  }
}
