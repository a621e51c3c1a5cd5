/*
 * Ties list scrolling to the person center header. The header container follows the first row, the
 * cover value scales with how far that row has scrolled, and the empty hint is shown or hidden.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

final class PersonCenterScrollListener implements AbsListView.OnScrollListener {
	final PersonCenterActivity activity;

	PersonCenterScrollListener(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so focus is dropped as soon as the
		// user starts dragging.
		if (1 == scrollState) {
			View focusView = this.activity.getCurrentFocus();
			if (focusView != null) {
				focusView.clearFocus();
			}
		}
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View topChildView = absListView.getChildAt(0);
		if (topChildView != null) {
			// Once the first row is off screen, or its bottom is within the section view's height,
			// the cover is set to its maximum of 255 and the hint shows.
			if (firstVisibleItem == 0 && topChildView.getBottom() <= this.activity.sectionView.getHeight() || firstVisibleItem > 0) {
				this.activity.emptyHint.setVisibility(View.VISIBLE);
				this.activity.setCoverColor(255);
				return;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.headerContainer.getLayoutParams();
			layoutParams.topMargin = topChildView.getTop();
			this.activity.headerContainer.setLayoutParams(layoutParams);
			// Rate is the fraction of the first row scrolled above the top. For example, top -150
			// with height 300 gives 0.5, so the cover is set to 127.
			float rate = -topChildView.getTop() / (topChildView.getHeight() * 1.0f);
			this.activity.setCoverColor((int) (255.0f * rate));
			// The hint shows while the row is pulled down by more than a third of its height.
			if (topChildView.getTop() > topChildView.getHeight() / 3) {
				this.activity.emptyHint.setVisibility(View.VISIBLE);
			} else {
				this.activity.emptyHint.setVisibility(View.GONE);
			}
		}
	}
}
