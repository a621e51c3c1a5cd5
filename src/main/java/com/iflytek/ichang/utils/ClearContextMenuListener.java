/*
 * Empties every context menu as it is created, so views with this listener show no menu items.
 */
package com.iflytek.ichang.utils;

import android.view.ContextMenu;
import android.view.View;

final class ClearContextMenuListener
  implements View.OnCreateContextMenuListener
{
  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    menu.clear();
  }
}
