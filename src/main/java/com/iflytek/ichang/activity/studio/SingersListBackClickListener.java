package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Reloads the singer list when clicked.
 */
final class SingersListBackClickListener
  implements View.OnClickListener
{
  final SingersListActivity activity;

  SingersListBackClickListener(SingersListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.loadSingers();
  }
}
