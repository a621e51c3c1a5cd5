/*
 * Handles the tune screen's dialog, and only button 1 does anything. It logs an analytics event,
 * marks keepFiles, stops and drops the player, and clears the temporary record files. Then it
 * reopens CappellaActivity with the current recordMode under "MODE", finishing the top activity.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.os.Bundle;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CappellaTuneDialogListener implements DialogCallback {

	final CappellaTuneActivity activity;
	
	CappellaTuneDialogListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object attachData) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object attachData) {
		if (1 == which) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "L005");
			this.activity.keepFiles = true;
			if (this.activity.player != null) {
				this.activity.player.stop();
			}
			// The reference is cleared even if it was already null, so no later code on this
			// screen drives the stopped player.
			this.activity.player = null;
			CappellaTuneActivity.clearRecordTemp();
			Bundle extras = new Bundle();
			extras.putInt("MODE", this.activity.recordMode);
			ActivityStack.getInstance().startTopActivityWithFinish(CappellaActivity.class, true, extras, null);
		}
	}
}
