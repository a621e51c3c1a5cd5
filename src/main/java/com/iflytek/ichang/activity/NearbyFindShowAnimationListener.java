/*
 * Keeps the second icon's animation repeating. The start makes the icon visible; the end hides it,
 * clears the animation and begins a new nearby_icon_show run that reports back to this same
 * listener.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.ttk.chang.R;

final class NearbyFindShowAnimationListener implements Animation.AnimationListener {
	final NearbyFindActivity activity;

	NearbyFindShowAnimationListener(NearbyFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.iconSecond.setVisibility(View.INVISIBLE);
		this.activity.iconSecond.clearAnimation();
		Animation showAnimation = AnimationUtils.loadAnimation(
				this.activity, R.anim.nearby_icon_show);
		// Without this re-registration the icon would stop after a single show animation.
		showAnimation.setAnimationListener(this);
		this.activity.iconSecond.startAnimation(showAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.iconSecond.setVisibility(View.VISIBLE);
	}
}
