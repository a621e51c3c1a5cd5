/*
 * Writes a cropped bitmap to fragment.destPath in the background, in fragment.format at quality
 * 75. Back on the UI thread it dismisses the progress dialog, passes the paths, matrices and
 * rotation to the host activity when the write succeeded, and closes the editor in every case. The
 * matrices and rotation are only held so they can be passed on.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.EmptyUtils;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

final class SaveCropTask extends IChangAsyncTask
{

	final CropImageFragment fragment;
	final Matrix matrix;
	final int rotation;
	final Matrix displayMatrix;
	
	SaveCropTask(CropImageFragment cropFragment, Matrix baseMatrix, int rotate, Matrix suppMatrix)
	{
		super();
		fragment = cropFragment;
		matrix = baseMatrix;
		rotation = rotate;
		displayMatrix = suppMatrix;
	}
	
	@Override
	protected Object doInBackground(Object params[])
	{
		return saveBitmap((Bitmap[])params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		((SelectPhotoActivity)fragment.getHostActivity()).dismissDialog();
		// result is the Boolean returned by saveBitmap.
		if (((Boolean)result).booleanValue())
			((SelectPhotoActivity)fragment.getHostActivity()).replaceCroppedPhoto(fragment.orgPath, fragment.destPath, matrix, rotation, displayMatrix);
		fragment.closeEditor();
	}
	
	private Boolean saveBitmap(Bitmap bitmaps[])
	{
		// An empty array, or a null or recycled bitmap, gives false, so no photo is replaced.
		if (EmptyUtils.isEmpty(bitmaps))
			return false;
		Bitmap bitmap = bitmaps[0];
		if (bitmap == null || bitmap.isRecycled())
			return false;
		((SelectPhotoActivity)fragment.getHostActivity()).sendCropPath("\u4FDD\u5B58\u4E2D...");
		OutputStream outputStream = null;
		try
		{
			Uri uri = Uri.fromFile(new File(fragment.destPath));
			// The content resolver is cached on the fragment the first time it is needed.
			if (fragment.contentResolver == null)
				fragment.contentResolver = fragment.getHostActivity().getContentResolver();
			outputStream = fragment.contentResolver.openOutputStream(uri);
			// A null stream skips compression but still returns true.
			if (outputStream != null)
				bitmap.compress(fragment.format, 75, outputStream);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			try
			{
				// If opening the stream fails, outputStream is null here; the catch only logs that
				// error.
				outputStream.close();
			}
			catch (Exception closeError)
			{
				closeError.printStackTrace();
			}
		}
		return true;
	}
}
