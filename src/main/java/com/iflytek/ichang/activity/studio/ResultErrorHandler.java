/*
 * Handles an HTTP result by closing the progress dialog and then finishing the activity. A toast
 * is shown only on failure, and it picks the network-unavailable message or the generic
 * request-failure message.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class ResultErrorHandler
  implements HttpCallback
{
  final SingForGoldSongsActivity activity;

  ResultErrorHandler(SingForGoldSongsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void resultUI(VolleyError error, HttpResponse response)
  {
    // Nothing is touched once the activity is already finishing.
    if (!this.activity.isFinishing())
    {
      this.activity.dismissDialog();
      if (!response.result.isSuccess())
      {
        if (!NetworkUtils.isNetworkAvailable(this.activity.context))
          ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
          ToastUtil.showShortToast(R.string.toast_network_req_fail);
      }
      // The activity is finished on success too, not only on failure.
      this.activity.finish();
    }
  }
}
