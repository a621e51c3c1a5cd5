package com.iflytek.ichang.activity.user;

import android.content.DialogInterface;

final class WorksCancelListener implements DialogInterface.OnCancelListener {
    final AbsWorksListActivity activity;

    WorksCancelListener(AbsWorksListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Acts only while a request is pending. It marks the request as not running before the
		// follow-up call, so a late response can be told apart.
		if(activity.pendingCallback!=null){
			activity.pendingCallback.setRunning(false);
			AbsWorksListActivity.access$1800(activity);
		}
	}
	
}
