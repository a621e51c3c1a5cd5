/*
 * Confirms a flower exchange: closes the flower dialog, then asks the activity to exchange the
 * amount fixed when this listener was created.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.DebouncedClickListener;

final class FlowerExchangeClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;
  final int amount;

  FlowerExchangeClickListener(FlowerAccountActivity activity, int amount)
  {
    this.activity = activity;
    this.amount = amount;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    this.activity.flowerDialog.dismiss();
    this.activity.exchangeFlower(this.amount);
  }
}
