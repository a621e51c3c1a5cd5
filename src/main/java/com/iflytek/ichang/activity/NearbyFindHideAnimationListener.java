package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.ttk.chang.R;

/**
 * Loops the first icon by reloading the show animation each time it ends.
 */
final class NearbyFindHideAnimationListener implements Animation.AnimationListener {
	final NearbyFindActivity activity;

	NearbyFindHideAnimationListener(NearbyFindActivity paramNearbyFindActivity) {
		this.activity = paramNearbyFindActivity;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		// Hidden and cleared before restarting so the next run starts from its first frame.
		this.activity.iconFirst.setVisibility(View.INVISIBLE);
		this.activity.iconFirst.clearAnimation();
		Animation localAnimation = AnimationUtils.loadAnimation(
				this.activity, R.anim.nearby_icon_show);
		// Reusing this listener makes the loop endless until the animation is cleared elsewhere.
		localAnimation.setAnimationListener(this);
		this.activity.iconFirst.startAnimation(localAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
		this.activity.iconFirst.setVisibility(View.VISIBLE);
	}
}
