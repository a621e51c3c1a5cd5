/*
 * Load-more listener for the dynamic feed; on completion it asks the controller for the next
 * dynamics, and does nothing while the controller is null.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class DynamicLoadMoreListener implements ActionListener {
	final DynamicFragment fragment;

	DynamicLoadMoreListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete() {
		if (this.fragment.dynamicController != null) {
			this.fragment.dynamicController.requestNextDynamics(false, -1);
		}
	}
}
