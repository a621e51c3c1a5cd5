/*
 * Sends a view click to MakeMvActivity.onBackPressed, so the click behaves the same as the system
 * back key.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class MakeMvBackClickListener implements View.OnClickListener {
	final MakeMvActivity activity;

	MakeMvBackClickListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
