/*
 * Retry click handler; it issues the same latest-dynamics request as reload and pull refresh,
 * guarded against a null controller.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class DynamicRetryClickListener implements View.OnClickListener {
	final DynamicFragment fragment;

	DynamicRetryClickListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.dynamicController != null) {
			this.fragment.dynamicController.requestLatestDynamics(false, -1);
		}
	}
}
