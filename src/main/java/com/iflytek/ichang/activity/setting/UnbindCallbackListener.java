/*
 * Runs after a platform's authorization step that comes before unbinding. It clears the
 * authorizing flag and toasts a failure when type is empty. Otherwise, for a logged-in user, it
 * shows a loading dialog and asks the server to unbind that type, with the result going to
 * unbindResponseListener. When logged out, nothing further happens.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.share.bind.BindCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class UnbindCallbackListener implements BindCallback {
  final MyAccountActivity activity;

  UnbindCallbackListener(MyAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onBound(String type) {
    activity.authorizing = false;
    if(StringUtils.isEmpty(type)) {
      ToastUtil.showShortToast("解绑失败");
    }else {
      if(UserManager.getInstance().isLogin()) {
        activity.showLoading("正在请求解绑，请稍候...");
        String userId =  String.valueOf(UserManager.getInstance().getCurUser().getId());
        UserManager.getInstance().unBindThirdPartyAccount(activity, userId, type,  activity.unbindResponseListener);
      }
    }
  }
}
