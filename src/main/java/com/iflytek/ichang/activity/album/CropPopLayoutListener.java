package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.LogUtils;
import android.content.Context;
import android.view.ViewTreeObserver;


/**
 * Works out the crop frame offset from the crop view height after layout, then stops listening.
 */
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
		LogUtils.logDebug("cropPop", (new StringBuilder("fakeHeight=")).append(i).toString());
		float f = ScreenMetrics.getInstance((Context) fragment.getHostActivity()).getScreenWidth();
		float f1 = f;
		// With a landscape target size the frame height shrinks; e.g. width 1080 and target
		// 400x300 give 810. Otherwise the frame stays square.
		if (fragment.width != 0 && fragment.height != 0 && fragment.height < fragment.width)
			f1 = f * ((float)fragment.height / (float)fragment.width);
		if (fragment.cropView.getBottomMargin() > 0)
			i -= fragment.cropView.getBottomMargin();
		// center the crop frame in the remaining space
		int j = (int)((float)i - f1);
		i = j;
		if (j < 0)
			i = 0;
		// Half of the leftover height plus the frame height; e.g. 1500 free and frame 810 give 345
		// + 810 = 1155. A negative leftover counts as 0.
		i = (int)((float)(i / 2) + f1);
		fragment.showTip(fragment.getHostActivity(), i);
		fragment.cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
