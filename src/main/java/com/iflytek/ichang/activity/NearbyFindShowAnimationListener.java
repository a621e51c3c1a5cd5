package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.ttk.chang.R;

/**
 * Loops the second icon by reloading the show animation each time it ends.
 */
final class NearbyFindShowAnimationListener implements Animation.AnimationListener {
	final NearbyFindActivity activity;

	NearbyFindShowAnimationListener(NearbyFindActivity nearbyFindActivity) {
		this.activity = nearbyFindActivity;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		// Hidden and cleared before restarting so the next run starts from its first frame.
		this.activity.iconSecond.setVisibility(View.INVISIBLE);
		this.activity.iconSecond.clearAnimation();
		Animation localAnimation = AnimationUtils.loadAnimation(
				this.activity, R.anim.nearby_icon_show);
		// Reusing this listener makes the loop endless until the animation is cleared elsewhere.
		localAnimation.setAnimationListener(this);
		this.activity.iconSecond.startAnimation(localAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
		this.activity.iconSecond.setVisibility(View.VISIBLE);
	}
}
