/*
 * Keeps the inherited ringtone settings screen but opens the KTV ringtone editor with the current
 * worksInfo, adding phoneMd5 in the phone variant. RemoteDialogManager runs between resume and
 * pause.
 */
package com.iflytek.ichang.activity.ktv;

import com.iflytek.ichang.activity.RingtoneSettingActivity;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

public class KtvRingtoneSettingActivity extends RingtoneSettingActivity {
	@Override
	protected void onResume() {
		super.onResume();
		RemoteDialogManager.getInstance().start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RemoteDialogManager.getInstance().stop();
	}

	@Override
	protected final void startRingtoneEdit() {
		// context and worksInfo are fields of the parent class.
		KtvRingtoneEditActivity.start(context, worksInfo);
	}

	@Override
	protected final void startRingtoneEditWithPhone(String phoneMd5) {
		KtvRingtoneEditActivity.startWithPhone(context, worksInfo, phoneMd5);
	}
}
