/*
 * Applies the skip panel's final visibility from the holder's visible flag. Any animation still
 * attached to the panel is cleared first, and false hides the panel with GONE rather than
 * INVISIBLE.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ButtonVisibilityRunnable implements Runnable {
	final SkipPanelToggle holder;

	ButtonVisibilityRunnable(SkipPanelToggle holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		this.holder.activity.skipPanel.clearAnimation();
		if (this.holder.visible) {
			this.holder.activity.skipPanel.setVisibility(View.VISIBLE);
		} else {
			this.holder.activity.skipPanel.setVisibility(View.GONE);
		}
	}
}
