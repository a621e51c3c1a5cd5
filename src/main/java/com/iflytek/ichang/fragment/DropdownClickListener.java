/*
 * Toggles the dropdown on click: isShown is read before toggleFragment runs, so a shown dropdown
 * plays the hide animation and a hidden one the show animation.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class DropdownClickListener implements View.OnClickListener {
	final ActDropdownListFragment fragment;

	DropdownClickListener(ActDropdownListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		// Stops any running animation before the next one starts.
		fragment.dropdownView.clearAnimation();
		if (fragment.isShown) {
			fragment.dropdownView.startAnimation(fragment.hideAnim);
		} else {
			fragment.dropdownView.startAnimation(fragment.showAnim);
		}
		fragment.toggleFragment();
	}
}
