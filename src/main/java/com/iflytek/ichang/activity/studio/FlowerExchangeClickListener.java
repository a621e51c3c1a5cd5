package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.DebouncedClickListener;

/**
 * Confirms exchanging the given amount of gold for flowers.
 */
final class FlowerExchangeClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;
  final int amount;

  FlowerExchangeClickListener(FlowerAccountActivity paramFlowerAccountActivity, int paramInt)
  {
    this.activity = paramFlowerAccountActivity;
    this.amount = paramInt;
  }

  @Override
  public final void onDebouncedClick(View paramView)
  {
    // The dialog is closed before the request starts.
    this.activity.flowerDialog.dismiss();
    this.activity.exchangeFlower(this.amount);
  }
}
