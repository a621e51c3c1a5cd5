/*
 * Base for the music screens. Each screen registers its hosting activity in
 * ActivityStack.activityStack during setup and removes it in onDestroy, which lets ExitActivity
 * finish them all. It also sets transition overrides on attach, and on pause and finish before the
 * superclass call.
 */
package com.iflytek.migu.music;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.external.common.ExternalDelegate;
import com.iflytek.migu.music.common.ActivityStack;

public abstract class MiguBaseActivity extends ExternalDelegate {
	@Override
	protected final void setup(Bundle bundle) {
		super.setup(bundle);
		ActivityStack.activityStack.add(this.activity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.activityStack.remove(this.activity);
	}
	
	@Override
	protected final void attach(FragmentActivity activity) {
		super.attach(activity);
		overrideTransition(Strings.firstString, Strings.secondString);
	}

	@Override
	protected final void onPause() {
		overrideTransition(Strings.thirdString, Strings.fourthString);
		super.onPause();
	}
	
	@Override
	public final void finish() {
		overrideTransition(Strings.thirdString, Strings.fourthString);
		super.finish();
	}
}
