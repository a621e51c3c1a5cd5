/*
 * Hides the new-dynamic tip, but skips it when the host activity is already finishing.
 */
package com.iflytek.ichang.fragment;

final class DynamicFinishCheckRunnable implements Runnable {
	final DynamicFragment fragment;

	DynamicFinishCheckRunnable(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (!this.fragment.getHostActivity().isFinishing()) {
			this.fragment.hideNewDynamicTip();
		}
	}
}
