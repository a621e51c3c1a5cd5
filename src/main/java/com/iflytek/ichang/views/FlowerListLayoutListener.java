/*
 * Runs once, after the flower list's first layout, and then unregisters itself. It measures how
 * many 40dp slots fit across the list, trims the header's shared flowers list to that count, or
 * hides the list if no flowers have arrived yet.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.CommonUtils;

final class FlowerListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WorksHeaderHolder header;

	FlowerListLayoutListener(WorksHeaderHolder header) {
		this.header = header;
	}

	@Override
	public final void onGlobalLayout() {
		this.header.flowerList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int width = this.header.flowerList.getMeasuredWidth();
		// Integer division rounds down: if 40dp converts to 80px, a 330px-wide list gives 4.
		this.header.maxFlowerCount = (width / CommonUtils.dpToPxApp(40.0F));

		if (this.header.flowers.size() != 0) {
			while (this.header.flowers.size() > this.header.maxFlowerCount) {
				this.header.flowers.remove(this.header.flowers.size() - 1);
			}
			this.header.flowerAdapter.notifyDataSetInvalidated();
		} else {
			this.header.flowerList.setVisibility(View.GONE);
		}
	}
}
