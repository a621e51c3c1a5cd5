package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.DebouncedClickListener;

/**
 * Closes the coin exchange dialog.
 */
final class FlowerSecondDismissClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;

  FlowerSecondDismissClickListener(FlowerAccountActivity paramFlowerAccountActivity)
  {
    this.activity = paramFlowerAccountActivity;
  }

  @Override
  public final void onDebouncedClick(View paramView)
  {
    this.activity.coinDialog.dismiss();
  }
}
