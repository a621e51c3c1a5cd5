package com.iflytek.ichang.activity.user;

import android.content.DialogInterface;

final class WorksCancelListener implements DialogInterface.OnCancelListener {
    final AbsWorksListActivity activity;

    WorksCancelListener(AbsWorksListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Acts only while a row's menu is open: its arrow turns back down before the follow-up
		// call.
		if(activity.pendingCallback!=null){
			activity.pendingCallback.rotateArrow(false);
			activity.pendingCallback = null;
		}
	}
	
}
