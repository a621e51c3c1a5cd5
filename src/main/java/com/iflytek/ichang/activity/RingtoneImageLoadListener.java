/*
 * Receives image-loader callbacks for the ringtone picture. A completed load is shown in iconView
 * with a fade animation. The other callbacks do nothing, so a failed or cancelled load leaves
 * iconView unchanged.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class RingtoneImageLoadListener implements ImageLoadingListener
{
	final RingtoneEditActivity activity;

	RingtoneImageLoadListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view)
	{
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		// A null bitmap or a closing screen skips the update, so views of a finishing activity are
		// left alone.
		if ((bitmap == null) || (activity.isFinishing()))
			return;
		this.activity.iconView.setImageBitmap(bitmap);
		CommonUtils.playFadeAnimation(activity.iconView);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view)
	{
	}
}
