/*
 * Toggles the dropdown of an ActDropdownListFragment on click. It cancels any running animation,
 * plays the hide or show animation according to the fragment's isShown flag, and then calls
 * toggleFragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ActDropdownToggleListener implements View.OnClickListener {
    final ActDropdownListFragment fragment;

    ActDropdownToggleListener(ActDropdownListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stop any running animation
        fragment.dropdownView.clearAnimation();
        // Dismiss if it's already shown
        if (fragment.isShown) {
            // The animation is chosen before toggleFragment is called, so it reflects the state at
            // the moment of the click.
            fragment.dropdownView.startAnimation(fragment.hideAnim);
        } else {
            fragment.dropdownView.startAnimation(fragment.showAnim);
        }
        // Toggle the fragment
        fragment.toggleFragment();
    }
}
