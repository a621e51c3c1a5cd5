package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * 新动态提示滑入动画结束后保持提示可见
 */
final class DynamicTipInAnimationListener implements Animation.AnimationListener {
	final DynamicFragment fragment;

	DynamicTipInAnimationListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.fragment.newDynamicTip.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
