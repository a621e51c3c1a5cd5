/*
 * Listener that, when called, copies the crop view's base and supplementary matrices into the
 * fragment. It then unregisters itself, so later matrix changes do not overwrite the saved
 * starting state.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.DismissListener;

final class CropMatrixCallback
	implements DismissListener
{

	
	final CropImageFragment fragment;
	
	CropMatrixCallback(CropImageFragment cropFragment)
	{
		fragment = cropFragment;
	}
	
	@Override
	public void onDismiss()
	{
		fragment.baseMatrix.set(fragment.cropView.getBaseMatrix());
		fragment.extraMatrix.set(fragment.cropView.getSuppMatrix());
		fragment.cropView.setOnMatrixChangedListener((DismissListener) null);
		LogUtils.logDebug(CropImageFragment.TAG, "init display matrix:" + fragment.baseMatrix.toShortString());
	}
}
