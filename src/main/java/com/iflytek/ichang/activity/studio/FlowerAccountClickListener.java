/*
 * Handles the debounced clicks of the flower account screen, dispatching on the clicked view's id.
 * Each handled id first reports its own analytics event through MobclickAgent, then acts. Back
 * finishes the activity, the logo opens FlowerRemarkActivity, the avatar opens the current user's
 * personal center, and the flower layout only records its event. The five price buttons use 10,
 * 30, 50, 100 and 200: when the user's gold is at least that amount the flower exchange dialog is
 * offered, otherwise the coin dialog.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.DebouncedClickListener;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

final class FlowerAccountClickListener extends DebouncedClickListener
{
  final FlowerAccountActivity activity;

  FlowerAccountClickListener(FlowerAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    switch (view.getId())
    {
    // Unknown ids return without an event; price_button5 is the only case that falls through to
    // the code after the switch.
    default:
      return;
    case R.id.left_button:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_001");
      this.activity.finish();
      return;
    case R.id.activity_logo:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_002");
      FlowerRemarkActivity.start(this.activity);
      return;
    case R.id.avatar_view:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_003");
      // Needs the current user's info and id to be set, since the id is unboxed with intValue.
      PersonCenterActivity.open(this.activity, UserManager.getMyUserInfo().getId().intValue());
      return;
    case R.id.flower_layout:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_004");
      return;
    case R.id.price_button1:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_005");
      // Example: with 25 gold this button offers the flower exchange, while price_button2 at 30
      // shows the coin dialog instead.
      if (UserManager.getMyUserInfo().gold >= 10)
      {
        this.activity.showFlowerExchangeDialog(10);
        return;
      }
      this.activity.showCoinExchangeDialog(10);
      return;
    case R.id.price_button2:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_006");
      if (UserManager.getMyUserInfo().gold >= 30)
      {
        this.activity.showFlowerExchangeDialog(30);
        return;
      }
      this.activity.showCoinExchangeDialog(30);
      return;
    case R.id.price_button3:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_007");
      if (UserManager.getMyUserInfo().gold >= 50)
      {
        this.activity.showFlowerExchangeDialog(50);
        return;
      }
      this.activity.showCoinExchangeDialog(50);
      return;
    case R.id.price_button4:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_008");
      if (UserManager.getMyUserInfo().gold >= 100)
      {
        this.activity.showFlowerExchangeDialog(100);
        return;
      }
      this.activity.showCoinExchangeDialog(100);
      return;
    case R.id.price_button5:
    }
    MobclickAgent.onEvent(IchangApplication.getInstance(), "XHZH_009");
    if (UserManager.getMyUserInfo().gold >= 200)
    {
      this.activity.showFlowerExchangeDialog(200);
      return;
    }
    this.activity.showCoinExchangeDialog(200);
  }
}
