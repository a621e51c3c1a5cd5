/*
 * Each time the crop view is laid out, works out the y position of the bottom edge of a crop frame
 * centred in the view and passes it to showTip. The frame is screen-width square unless the
 * fragment's width is greater than its height. The listener unregisters itself after the tip has
 * been shown.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.LogUtils;
import android.view.ViewTreeObserver;


final class CropPopLayoutListener
	implements ViewTreeObserver.OnGlobalLayoutListener
{

	
	final CropImageFragment fragment;
	
	CropPopLayoutListener(CropImageFragment cropFragment)
	{
		fragment = cropFragment;
	}
	
	@Override
	public void onGlobalLayout()
	{
		int i = fragment.cropView.getHeight();
		LogUtils.logDebug("cropPop", "fakeHeight=" + i);
		float screenWidth = ScreenMetrics.getInstance(fragment.getHostActivity()).getScreenWidth();
		float frameHeight = screenWidth;
		if (fragment.width != 0 && fragment.height != 0 && fragment.height < fragment.width)
			frameHeight = screenWidth * ((float)fragment.height / (float)fragment.width);
		if (fragment.cropView.getBottomMargin() > 0)
			i -= fragment.cropView.getBottomMargin();
		// center the crop frame in the remaining space
		int spareHeight = (int)((float)i - frameHeight);
		i = spareHeight;
		if (spareHeight < 0)
			i = 0;
		// Example: a view 1200 high with no margin and a frame of 1080 leaves 120 spare, so the
		// result is 60 + 1080 = 1140. A view 1000 high leaves -80, which is clamped to 0, so the
		// result is 1080.
		i = (int)((float)(i / 2) + frameHeight);
		fragment.showTip(fragment.getHostActivity(), i);
		// Runs after showTip, so if anything above throws, the listener stays registered and runs
		// again on the next layout.
		fragment.cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
