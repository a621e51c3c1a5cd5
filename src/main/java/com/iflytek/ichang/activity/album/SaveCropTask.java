package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.EmptyUtils;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the cropped bitmap to destPath and reports the result to the host activity before the
 * crop screen closes.
 */
final class SaveCropTask extends IChangAsyncTask
{

	final CropImageFragment fragment;
	final Matrix matrix;
	final int rotation;
	final Matrix displayMatrix;
	
	SaveCropTask(CropImageFragment cropimagefragment, Matrix matrix1, int i, Matrix matrix2)
	{
		super();
		fragment = cropimagefragment;
		matrix = matrix1;
		rotation = i;
		displayMatrix = matrix2;
	}
	
	@Override
	protected Object doInBackground(Object aobj[])
	{
		return saveBitmap((Bitmap[])aobj);
	}
	
	@Override
	protected void onPostExecute(Object obj)
	{
		((SelectPhotoActivity)fragment.getHostActivity()).dismissDialog();
		if (((Boolean)obj).booleanValue())
			((SelectPhotoActivity)fragment.getHostActivity()).replaceCroppedPhoto(fragment.orgPath, fragment.destPath, matrix, rotation, displayMatrix);
		// The crop screen closes whether or not the save succeeded.
		fragment.closeEditor();
	}
	
	private Boolean saveBitmap(Bitmap abitmap[])
	{
		// A missing, null or recycled bitmap counts as a failed save.
		if (EmptyUtils.isEmpty(abitmap))
			return Boolean.valueOf(false);
		Bitmap bitmap = abitmap[0];
		if (bitmap == null || bitmap.isRecycled())
			return Boolean.valueOf(false);
		((SelectPhotoActivity)fragment.getHostActivity()).sendCropPath("\u4FDD\u5B58\u4E2D...");
		OutputStream outputstream = null;
		try
		{
			Uri uri = Uri.fromFile(new File(fragment.destPath));
			if (fragment.contentResolver == null)
				fragment.contentResolver = fragment.getHostActivity().getContentResolver();
			outputstream = fragment.contentResolver.openOutputStream(uri);
			if (outputstream != null)
				bitmap.compress(fragment.format, 75, outputstream);
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
			return Boolean.valueOf(false);
		}
		finally
		{
			try
			{
				// If opening the stream fails, outputstream is null here; the catch only logs that
				// error.
				outputstream.close();
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
		return Boolean.valueOf(true);
	}
}
