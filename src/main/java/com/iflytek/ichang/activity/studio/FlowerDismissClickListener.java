/*
 * Closes the activity's flower dialog on a debounced click; flowerDialog must be non-null when the
 * click arrives.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.DebouncedClickListener;

final class FlowerDismissClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;

  FlowerDismissClickListener(FlowerAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    this.activity.flowerDialog.dismiss();
  }
}
