/*
 * Saves a bitmap to activity.path in the background and ends the crop activity with the outcome.
 * onPreExecute shows a progress dialog. onPostExecute dismisses it; on success it sets the photo's
 * path and returns the photo under the "photo" extra with RESULT_OK, and otherwise it sets
 * RESULT_CANCELED. The activity finishes in both cases.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.EmptyUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import android.app.Activity;

final class SavePhotoTask extends IChangAsyncTask
{

	
	final CropPhotoActivity activity;
	
	SavePhotoTask(CropPhotoActivity cropActivity)
	{
		super();
		activity = cropActivity;
	}
	
	@Override
	protected Object doInBackground(Object params[])
	{
		return saveBitmap((Bitmap[])params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		activity.dismissDialog();
		if (((Boolean)result).booleanValue())
		{
			activity.photo.setPath(activity.path);
			Intent intent = new Intent();
			intent.putExtra("photo", activity.photo);
			activity.setResult(Activity.RESULT_OK, intent);
		} else
		{
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}
	
	@Override
	protected void onPreExecute()
	{
		activity.showMessageDialog("\u4FDD\u5B58\u4E2D...", true, null);
	}
	
	private Boolean saveBitmap(Bitmap bitmaps[])
	{
		// An empty array, or a null or recycled bitmap, gives false, and the activity is
		// cancelled.
		if (EmptyUtils.isEmpty(bitmaps))
			return false;
		Bitmap bitmap = bitmaps[0];
		if (bitmap == null || bitmap.isRecycled())
			return false;
		OutputStream outputStream = null;
		try
		{
			File file = new File(activity.path);
			// Missing parent folders are created before the file.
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
			// The content resolver is cached on the activity the first time it is needed.
			if (activity.contentResolver == null)
				activity.contentResolver = activity.getContentResolver();
			outputStream = activity.contentResolver.openOutputStream(uri);
			// A null stream skips compression but still counts as success.
			if (outputStream != null)
				bitmap.compress(activity.compressFormat, 75, outputStream);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// The stream is closed only if it was opened, and errors while closing are printed
			// without changing the result.
			if (outputStream != null)
				try
				{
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
