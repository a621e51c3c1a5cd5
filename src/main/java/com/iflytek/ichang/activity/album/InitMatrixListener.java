/*
 * Runs when the crop view reports a matrix change. It copies the view's display matrix and its
 * supplementary matrix into the activity's photo, then unregisters itself, so the copy happens
 * once per registration.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.DismissListener;

/**
 * 回调时记录图片的显示矩阵
 */
final class InitMatrixListener implements DismissListener {
	final CropPhotoActivity	activity;

	InitMatrixListener(CropPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.photo.getMatrix().set(activity.cropImage.getImageViewMatrix());
		activity.photo.getCropMatrix().set(activity.cropImage.getSuppMatrix());
		activity.cropImage.setOnMatrixChangedListener((DismissListener) null);
		LogUtils.logInfo(CropPhotoActivity.TAG, "init display matrix:" + activity.photo.getCropMatrix().toShortString());
	}
}
