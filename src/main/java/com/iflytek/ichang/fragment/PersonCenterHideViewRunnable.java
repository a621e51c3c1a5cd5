/*
 * Hides the find-friends tip text. If the tip is not already gone, its animation is cleared and it
 * is set to GONE, so later runs do nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class PersonCenterHideViewRunnable implements Runnable {
    final PersonCenterFragment fragment;

    PersonCenterHideViewRunnable(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (View.GONE != this.fragment.findFriendsTipText.getVisibility()) {
            this.fragment.findFriendsTipText.clearAnimation();
            this.fragment.findFriendsTipText.setVisibility(View.GONE);
        }
    }
}
