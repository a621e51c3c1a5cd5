package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * 新动态提示滑出动画结束后隐藏提示
 */
final class DynamicTipOutAnimationListener implements Animation.AnimationListener {
	final DynamicFragment fragment;

	DynamicTipOutAnimationListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.fragment.newDynamicTip.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
