/*
 * Decodes the first path passed to execute into the activity's crop bitmap off the main thread,
 * then chooses how to display it on the main thread. If the photo has stored matrices, they are
 * reapplied. Otherwise the view either shows the bitmap and records the matrices later through the
 * listener, or resets its display and records them at once. A loading dialog stays up from
 * onPreExecute until the result arrives. A failed or recycled bitmap closes the activity.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Matrix;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

/**
 * 异步加载预览图
 */
final class LoadCropBitmapTask extends IChangAsyncTask {
	final CropPhotoActivity	activity;
	/** 图片旋转角度 */
	final int				rotation;
	/** 无已存矩阵时：true直接显示图片并在回调中记录矩阵，false重置显示后记录矩阵 */
	final boolean			directDisplay;

	LoadCropBitmapTask(CropPhotoActivity activity, int rotation, boolean reloadBitmap) {
		this.activity = activity;
		this.rotation = rotation;
		directDisplay = reloadBitmap;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] paths = (String[]) params;
		if (!EmptyUtils.isEmpty(paths)) {
			String path = paths[0];
			if (!StringUtils.isAllWhitespace(path)) {
				// A null, empty or blank path leaves cropBitmap unchanged, so onPostExecute may
				// still find an earlier bitmap there.
				activity.cropBitmap = activity.decodeBitmap(path);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (activity.cropBitmap != null && !activity.cropBitmap.isRecycled()) {
			activity.cropping = false;
			// 初始化显示
			Matrix initMatrix = new Matrix();
			// The crop matrix is combined with the display matrix, and an identity product is
			// treated as no saved state. Two untouched matrices give that result.
			initMatrix.set(activity.photo.getCropMatrix());
			initMatrix.postConcat(activity.photo.getMatrix());
			if (!initMatrix.isIdentity()) {
				// 使存储的matrix生效
				activity.cropImage.restoreMatrices(activity.cropBitmap, activity.photo.getMatrix(), rotation, activity.photo.getCropMatrix());
				LogUtils.logInfo(CropPhotoActivity.TAG, "custom display matrix:" + activity.photo.getMatrix().toShortString() + " rotate=" + rotation);
			} else if (directDisplay) {
				activity.cropImage.setImageBitmap(activity.cropBitmap);
				// 监听回调获取矩阵
				activity.cropImage.setOnMatrixChangedListener(activity.imageListener);
			} else {
				activity.cropImage.setBitmapResetBase(activity.cropBitmap, true);
				// The matrices produced by the reset are recorded so that later edits start from
				// them.
				activity.photo.getCropMatrix().set(activity.cropImage.getSuppMatrix());
				activity.photo.getMatrix().set(activity.cropImage.getImageViewMatrix());
				LogUtils.logInfo(CropPhotoActivity.TAG, "init display matrix:" + activity.photo.getMatrix().toShortString());
			}

			activity.dismissDialog();
		} else {
			activity.dismissDialog();
			// 加载失败时关闭界面
			activity.finish();
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showMessageDialog("加载中...", true, null);
	}
}
