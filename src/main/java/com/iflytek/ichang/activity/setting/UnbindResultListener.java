/*
 * Handles the server response to an unbind request. It always closes the loading dialog first. On
 * success it toasts and refreshes the third-party list. On failure it shows either a dialog or a
 * toast, depending on the response status.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class UnbindResultListener implements HttpCallback {
  final MyAccountActivity activity;

  UnbindResultListener(MyAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void resultUI(VolleyError errorCode, HttpResponse resultResponse) {
    activity.dismissLoading();
    // A network error with no response shows the generic failure toast.
    if(resultResponse == null) {
      ToastUtil.showShortToast("解绑失败，请稍后重试");
      return;
    }
    if(resultResponse.result.isSuccess()) {
      ToastUtil.showShortToast("解绑成功");
      // Redraws the list so the platform rows reflect the new state.
      activity.thirdPartyAdapter.notifyDataSetChanged();
    }else {
      // Status -1004 shows the no_account message in a one-button dialog. Any other failure status
      // gets the retry toast.
      if(-1004 == resultResponse.result.status) {
        activity.showDialog(null, activity.getString(R.string.no_account), 
            new String[]{"知道了"}, false, null);
      }else {
        ToastUtil.showShortToast("解绑失败，请稍后重试");
      }
    }
  }
}
