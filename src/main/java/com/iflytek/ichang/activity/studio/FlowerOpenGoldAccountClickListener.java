/*
 * Closes the coin dialog and opens the user's gold account screen on a debounced click; the
 * activity's coinDialog must be non-null at that point.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.MyGoldAccountActivity;
import com.iflytek.ichang.utils.DebouncedClickListener;

final class FlowerOpenGoldAccountClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;

  FlowerOpenGoldAccountClickListener(FlowerAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    this.activity.coinDialog.dismiss();
    MyGoldAccountActivity.launch(this.activity);
  }
}
