/*
 * Receives the result that ClearCacheTask posts to the activity's handler. Message 1 means full
 * success, 2 means some cache remained; each dismisses the progress dialog and shows a toast.
 */
package com.iflytek.ichang.activity.setting;

import android.os.Message;

import com.iflytek.ichang.utils.ToastUtil;

final class ClearCacheHandlerCallback implements android.os.Handler.Callback {
	final SystemSettingActivity activity;

	ClearCacheHandlerCallback(SystemSettingActivity systemSettingActivity) {
		super();
		activity = systemSettingActivity;
	}

	@Override
	public final boolean handleMessage(Message message) {
		if (message.what == 1) {
			if (activity.clearCacheDialog != null)
				activity.clearCacheDialog.dismiss();
			ToastUtil.showShortToast("清除完成！");
		} else {
			if (message.what == 2) {
				if (activity.clearCacheDialog != null)
					activity.clearCacheDialog.dismiss();
				ToastUtil.showShortToast("还有未清除的缓存！");
			}
			// true is returned only for message 1, so message 2 and any other still reach the
			// Handler's own handleMessage.
			return false;
		}
		return true;
	}
}
