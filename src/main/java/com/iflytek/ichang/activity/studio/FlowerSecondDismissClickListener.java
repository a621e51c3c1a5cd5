/*
 * Closes the activity's coin dialog on a debounced click; coinDialog must not be null when the
 * click arrives.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.DebouncedClickListener;

final class FlowerSecondDismissClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;

  FlowerSecondDismissClickListener(FlowerAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    this.activity.coinDialog.dismiss();
  }
}
