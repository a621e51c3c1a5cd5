package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.EmptyUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the cropped photo to path and returns its local path in the result intent; RESULT_OK on
 * success, RESULT_CANCELED otherwise.
 */
final class SavePhotoTask extends IChangAsyncTask
{

	
	final CropPhotoActivity activity;
	
	SavePhotoTask(CropPhotoActivity cropphotoactivity)
	{
		super();
		activity = cropphotoactivity;
	}
	
	@Override
	protected Object doInBackground(Object aobj[])
	{
		return saveBitmap((Bitmap[])aobj);
	}
	
	@Override
	protected void onPostExecute(Object obj)
	{
		activity.dismissDialog();
		if (((Boolean)obj).booleanValue())
		{
			activity.photo.setPath(activity.path);
			Intent intent = new Intent();
			intent.putExtra("photo", activity.photo);
			activity.setResult(-1, intent);
		} else
		{
			activity.setResult(0);
		}
		activity.finish();
	}
	
	@Override
	protected void onPreExecute()
	{
		activity.showMessageDialog("\u4FDD\u5B58\u4E2D...", true, null);
	}
	
	private Boolean saveBitmap(Bitmap abitmap[])
	{
		if (EmptyUtils.isEmpty(abitmap))
			return Boolean.valueOf(false);
		Bitmap bitmap = abitmap[0];
		if (bitmap == null || bitmap.isRecycled())
			return Boolean.valueOf(false);
		OutputStream outputstream = null;
		try
		{
			File file = new File(activity.path);
			// Parent directories are created on demand; mkdirs failing is not checked.
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			// always start from an empty file
			if (!file.exists())
			{
				file.createNewFile();
			} else
			{
				file.delete();
				file.createNewFile();
			}
			Uri uri = Uri.fromFile(file);
			if (activity.contentResolver == null)
				activity.contentResolver = activity.getContentResolver();
			outputstream = activity.contentResolver.openOutputStream(uri);
			if (outputstream != null)
				bitmap.compress(activity.compressFormat, 75, outputstream);
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
			return Boolean.valueOf(false);
		}
		finally
		{
			// Guarded close, so a failed open does not throw again here.
			if (outputstream != null)
				try
				{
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
