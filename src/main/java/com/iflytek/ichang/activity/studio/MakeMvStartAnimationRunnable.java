/*
 * When posted, starts the fade-in animation on the activity's poster image.
 */
package com.iflytek.ichang.activity.studio;

final class MakeMvStartAnimationRunnable implements Runnable {
	final MakeMvActivity activity;

	MakeMvStartAnimationRunnable(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.posterImage.startAnimation(activity.fadeInAnimation);
	}

}
