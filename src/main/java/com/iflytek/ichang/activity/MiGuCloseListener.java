/*
 * Click handler that just finishes the owning activity. It holds no other state.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class MiGuCloseListener implements android.view.View.OnClickListener {
	final MiGuMusicCodeActivity activity;

	MiGuCloseListener(MiGuMusicCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
