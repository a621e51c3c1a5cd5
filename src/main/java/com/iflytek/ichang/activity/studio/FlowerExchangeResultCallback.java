/*
 * Applies the result of a flower exchange request on the UI thread. On success the local user info
 * gains the amount in flowers and loses the same amount of gold. For example, an amount of 30
 * turns gold 100 into 70 and adds 30 flowers, and the count view is refreshed. On failure a retry
 * toast is shown.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class FlowerExchangeResultCallback
  implements HttpCallback
{
  final FlowerAccountActivity activity;
  final int amount;

  FlowerExchangeResultCallback(FlowerAccountActivity activity, int amount)
  {
    this.activity = activity;
    this.amount = amount;
  }

  @Override
  public final void resultUI(VolleyError error, HttpResponse response)
  {
    this.activity.dismissDialog();
    if (response.result.isSuccess())
    {
      this.activity.dismissDialog();
      UserManager.getMyUserInfo().flower += this.amount;
      UserManager.getMyUserInfo().gold -= this.amount;
      this.activity.flowerCountView.setText(UserManager.getMyUserInfo().flower + "朵");
      ToastUtil.showShortToast("兑换成功");
      return;
    }
    ToastUtil.showShortToast("兑换失败，请重试");
  }
}
