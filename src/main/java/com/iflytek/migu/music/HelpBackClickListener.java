/*
 * Back-button listener for HelpActivity; it finishes the activity it was constructed with.
 */
package com.iflytek.migu.music;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpBackClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
