/*
 * One-shot layout listener. Once the photo grid is measured, it unregisters itself, stores a cell
 * width in title.total and loads the photos.
 */
package com.iflytek.ichang.views;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.CommonUtils;

final class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PersonCenterTitle title;

	WidthLayoutListener(PersonCenterTitle title)
	{
		this.title = title;
	}

	@Override
	public final void onGlobalLayout()
	{
		title.photoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int MarginW = CommonUtils.dpToPx(title.getContext(),3.0F);
		// Five 3dp margins are removed before dividing by five; at 1080px with 3dp = 9px, (1080 −
		// 45) / 5 = 207.
		int pxWith = (title.photoGrid.getMeasuredWidth() - MarginW * 5) / 5;
		title.total = pxWith;
		title.loadPhotos();
	}
}
