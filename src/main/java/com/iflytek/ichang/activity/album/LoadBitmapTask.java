/*
 * Decodes the fragment's original photo off the UI thread into cachedBitmap, then shows it in the
 * crop view with either fresh or restored matrices. onPreExecute opens a progress message through
 * the host activity, and each path through onPostExecute dismisses it. A missing or recycled
 * bitmap closes the editor.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import android.graphics.Matrix;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class LoadBitmapTask extends IChangAsyncTask
{

	
	final CropImageFragment fragment;
	final int rotation;
	final boolean fitView;
	
	LoadBitmapTask(CropImageFragment cropFragment, int rotate, boolean fit)
	{
		super();
		fragment = cropFragment;
		rotation = rotate;
		fitView = fit;
	}
	
	@Override
	protected Object doInBackground(Object params[])
	{
		String[] paths = (String[])params;
		// The paths passed to execute only decide whether decoding runs; the decode itself reads
		// fragment.orgPath. A null or empty first path leaves cachedBitmap as it was.
		if (!EmptyUtils.isEmpty(paths) && !EmptyUtils.isEmpty(paths[0]))
			fragment.cachedBitmap = fragment.decodeSampled(fragment.orgPath);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		if (fragment.cachedBitmap == null || fragment.cachedBitmap.isRecycled())
		{
			((SelectPhotoActivity)fragment.getHostActivity()).dismissDialog();
			fragment.closeEditor();
			return;
		}
		// cropping is cleared only on the success path.
		fragment.cropping = false;
		Matrix matrix = new Matrix();
		matrix.set(fragment.extraMatrix);
		matrix.postConcat(fragment.baseMatrix);
		// An identity product of extra and base means no transform was saved, so the bitmap gets a
		// fresh layout. Otherwise the saved matrices and rotation are applied again.
		if (matrix.isIdentity())
			if (fitView)
			{
				// With fitView, the view sizes the image and the fragment's crop callback is
				// registered for matrix changes. The other branch resets the base and copies both
				// matrices at once.
				fragment.cropView.setImageBitmap(fragment.cachedBitmap);
				fragment.cropView.setOnMatrixChangedListener(fragment.getCropCallback());
			} else
			{
				fragment.cropView.setBitmapResetBase(fragment.cachedBitmap, true);
				fragment.extraMatrix.set(fragment.cropView.getSuppMatrix());
				fragment.baseMatrix.set(fragment.cropView.getBaseMatrix());
				LogUtils.logDebug(CropImageFragment.TAG, "init display matrix:" + fragment.baseMatrix.toShortString());
			}
		else
		{
			fragment.cropView.restoreMatrices(fragment.cachedBitmap, fragment.baseMatrix, rotation, fragment.extraMatrix);
			LogUtils.logDebug(CropImageFragment.TAG, "custom display matrix:" + fragment.baseMatrix.toShortString() + " rotate=" + rotation);
		}
		((SelectPhotoActivity)fragment.getHostActivity()).dismissDialog();
	}
	
	@Override
	protected void onPreExecute()
	{
		((SelectPhotoActivity)fragment.getHostActivity()).sendCropPath("\u52A0\u8F7D\u4E2D...");
	}
}
