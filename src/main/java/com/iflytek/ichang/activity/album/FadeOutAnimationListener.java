/*
 * When a fade-out ends, plays showAnim on the tip view while tipHidden is false, and otherwise
 * hides the tip. The fade-in listener does the same with hideAnim.
 */
package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

final class FadeOutAnimationListener
	implements Animation.AnimationListener
{

	
	final CropImageFragment fragment;
	
	FadeOutAnimationListener(CropImageFragment cropFragment)
	{
		fragment = cropFragment;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (!fragment.tipHidden)
			fragment.tipView.startAnimation(fragment.showAnim);
		else
			fragment.hideTip(fragment.getHostActivity());
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
