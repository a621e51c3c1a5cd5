package com.iflytek.ichang.activity.album;

/**
 * Hides the crop hint when run.
 */
final class ReturnRunnable implements Runnable {

	final CropPhotoActivity	activity;

	ReturnRunnable(CropPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hideHint(activity);
	}
}
