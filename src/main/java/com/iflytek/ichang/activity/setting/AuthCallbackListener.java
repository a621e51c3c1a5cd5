/*
 * Handles third-party authorization events for the account screen. Each event updates the
 * activity's authorizing flag and its loading dialog. When an authorized account arrives, its
 * platform code is mapped to a type string and sent as a server bind request for the logged-in
 * user. The bind response goes to the activity's bindResponseListener.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.share.bind.BindListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class AuthCallbackListener implements BindListener {
  final MyAccountActivity activity;

  AuthCallbackListener(MyAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onUnbound() {
    // Setting the flag lets the activity's onResume dismiss this loading dialog if the screen
    // resumes while the flag is still set.
    activity.authorizing = true;
    activity.showLoading("正在请求绑定，请稍候...");
  }

  @Override
  public final void onBinding() {
    activity.authorizing = false;
    activity.dismissLoading();
    ToastUtil.showShortToast("授权失败");
  }

  @Override
  public final void onBound(AccountInfo accountInfo) {
    activity.authorizing = false;
    String type = null;
    // platform codes: 7 Weixin, 1 QQ, 2 Sina; other codes fail as unsupported.
    if("7".equals(accountInfo.platform)) {
      type = "weixin";
    }else if("1".equals(accountInfo.platform)) {
      type = "tencent";
    }else if("2".equals(accountInfo.platform)) {
      type = "sina";
    }
    // An unmapped platform, such as "3", leaves type null and ends here with a failure toast. So
    // does an empty third-party user id.
    if (StringUtils.isEmpty(type) || StringUtils.isEmpty(accountInfo.userId)){
      activity.dismissLoading();
      ToastUtil.showShortToast("绑定失败");
    }else {
      // When no user is logged in, no request is sent and the loading dialog is left as it is.
      if(UserManager.getInstance().isLogin()) {
        String userId =  String.valueOf(UserManager.getInstance().getCurUser().getId());
        UserManager.getInstance().bindThirdPartyAccount(activity, userId, accountInfo.nickname, null, accountInfo.avatar, type, accountInfo.userId, activity.bindResponseListener);
      }
    }
  }
}
