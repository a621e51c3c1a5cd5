package com.iflytek.ichang.activity.album;

/**
 * Finishes the crop screen with its result when run.
 */
final class ReturnRunnable implements Runnable {

	final CropPhotoActivity	activity;

	ReturnRunnable(CropPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CropPhotoActivity.finishWithResult(activity, activity);
	}
}
