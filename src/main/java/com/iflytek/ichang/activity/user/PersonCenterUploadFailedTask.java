/*
 * Posted to the activity's handler whenever the upload listener gets a status callback. It closes
 * the progress dialog and shows the avatar upload failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class PersonCenterUploadFailedTask implements Runnable {
	final PersonCenterUploadListener owner;

	PersonCenterUploadFailedTask(PersonCenterUploadListener listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		this.owner.activity.dismissDialog();
		ToastUtil.showShortToast(R.string.upload_avatar_failed);
	}
}
