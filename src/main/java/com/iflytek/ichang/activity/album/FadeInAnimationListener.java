/*
 * When a fade-in ends, plays hideAnim on the tip view while tipHidden is false, and otherwise
 * hides the tip. The fade-out listener does the same with showAnim.
 */
package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

final class FadeInAnimationListener
	implements Animation.AnimationListener
{

	
	final CropImageFragment fragment;
	
	FadeInAnimationListener(CropImageFragment cropFragment)
	{
		fragment = cropFragment;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (!fragment.tipHidden)
			fragment.tipView.startAnimation(fragment.hideAnim);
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
