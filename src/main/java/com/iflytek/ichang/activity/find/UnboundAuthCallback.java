package com.iflytek.ichang.activity.find;

import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ichang.share.bind.BindListener;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * 授权回调
 */
final class UnboundAuthCallback implements BindListener {
	/**
	 * Dialog handling for the authorization flow on the unbound screen.
	 */
	UnboundAuthCallback(FindFriendsUnboundActivity activity) {
		this.activity = activity;
	}

	final FindFriendsUnboundActivity activity;

	@Override
	public void onUnbound() {
		// The wait message is shown only when no dialog is already visible, so repeated calls
		// never stack dialogs.
		if (!activity.isDialogShowing()) {
			activity.showMessageDialog("正在请求授权，请稍候...", false, null);
		}
	}

	@Override
	public void onBound(AccountInfo accountInfo) {
		// A bound result only dismisses the dialog; navigation happens in the bind callback.
		activity.dismissDialog();
	}

	@Override
	public void onBinding() {
		// The binding state is treated as failure here: the dialog is closed and a short toast is
		// shown.
		activity.dismissDialog();
		ToastUtil.showShortToast("授权失败");
	}
}
