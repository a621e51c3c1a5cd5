/*
 * Scrolls the dynamic list back to its first row, if the list view exists.
 */
package com.iflytek.ichang.fragment;

final class DynamicScrollTopRunnable implements Runnable {
	final DynamicFragment fragment;

	DynamicScrollTopRunnable(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.listView != null) {
			this.fragment.listView.setSelection(0);
		}
	}
}
