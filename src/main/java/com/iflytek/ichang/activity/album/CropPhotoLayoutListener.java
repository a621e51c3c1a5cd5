/*
 * After the crop image's first layout, finds the y position of the bottom edge of a crop frame
 * centred in the view and passes it to showHint. The frame is as tall as the screen is wide,
 * unless the target is wider than it is tall.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.LogUtils;
import android.view.ViewTreeObserver;


final class CropPhotoLayoutListener
	implements ViewTreeObserver.OnGlobalLayoutListener
{

	
	final CropPhotoActivity activity;
	
	CropPhotoLayoutListener(CropPhotoActivity cropActivity)
	{
		activity = cropActivity;
	}
	
	@Override
	public void onGlobalLayout()
	{
		activity.cropImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int i = activity.cropImage.getHeight();
		LogUtils.logDebug(CropPhotoActivity.TAG, "fakeHeight=" + i);
		float screenWidth = ScreenMetrics.getInstance(activity).getScreenWidth();
		float frameHeight = screenWidth;
		// Only a landscape target shrinks the frame. For example, a 640x360 target on a screen
		// 1080 wide gives 1080 * 360 / 640 = 607.5.
		if (activity.targetWidth != 0 && activity.targetHeight != 0 && activity.targetHeight < activity.targetWidth)
			frameHeight = screenWidth * ((float)activity.targetHeight / (float)activity.targetWidth);
		if (activity.cropImage.getBottomMargin() > 0)
			i -= activity.cropImage.getBottomMargin();
		// center the crop frame in the remaining space
		int spareHeight = (int)((float)i - frameHeight);
		i = spareHeight;
		if (spareHeight < 0)
			i = 0;
		// Example: a view 1600 high with a bottom margin of 100 and a frame of 1080 leaves 420
		// spare, half of that is 210, and the result is 1290. A negative spare is clamped to 0,
		// which puts the hint right at the frame height.
		i = (int)((float)(i / 2) + frameHeight);
		activity.showHint(activity, i);
	}
}
