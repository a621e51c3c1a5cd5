package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtil;
import com.iflytek.ichang.views.CropImageListener;

/**
 * Called when the crop view is dismissed; stores its matrices, then unregisters itself so this
 * runs once.
 */
final class CropMatrixCallback
	implements CropImageListener
{

	
	final CropImageFragment fragment;
	
	CropMatrixCallback(CropImageFragment cropimagefragment)
	{
		fragment = cropimagefragment;
	}
	
	@Override
	public void onDismiss()
	{
		fragment.baseMatrix.set(fragment.cropView.getBaseMatrix());
		fragment.extraMatrix.set(fragment.cropView.getExtraMatrix());
		fragment.cropView.setCropListener((CropImageListener) null);
		LogUtil.debug(CropImageFragment.TAG, (new StringBuilder("init display matrix:")).append(fragment.baseMatrix.toShortString()).toString());
	}
}
