/*
 * Reload click handler; like pull refresh and retry, it requests the latest dynamics and skips a
 * null controller.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class DynamicReloadClickListener implements View.OnClickListener {
	final DynamicFragment fragment;

	DynamicReloadClickListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.dynamicController != null) {
			this.fragment.dynamicController.requestLatestDynamics(false, -1);
		}
	}
}
