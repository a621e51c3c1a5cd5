/*
 * Saves one queued crop mission and keeps the fragment's save queue moving. run scales and crops
 * the mission's bitmap when a target size is set, writes it to the mission's destination in
 * fragment.format at quality 75, and reports the result to the host activity. The finally block
 * removes the mission from runningMissions. It then starts the next waiting mission on the
 * fragment's executor, or, when no mission is waiting and saving is set, clears saving and closes
 * the editor. mission must be set before run, as the chaining code does.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.LogUtils;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;


import java.io.File;
import java.io.OutputStream;

public final class SaveMissionRunnable
	implements Runnable
{

	
	public CropMission mission;
	final CropImageFragment fragment;
	
	public SaveMissionRunnable(CropImageFragment cropFragment)
	{
		fragment = cropFragment;
	}
	
	@Override
	public void run()
	{
		try
		{
			// A null or recycled bitmap skips the write and the report, but the queue still
			// advances.
			if (mission.bitmap != null && !mission.bitmap.isRecycled())
			{
				Bitmap bitmap = mission.bitmap;
				// Scaling needs both dimensions to be nonzero; otherwise the bitmap is saved at
				// its own size.
				if (mission.width != 0 && mission.height != 0)
					bitmap = BitmapUtils.scaleAndCrop(new Matrix(), bitmap, mission.width, mission.height);
				OutputStream outputStream = null;
				try
				{
					Uri uri = Uri.fromFile(new File(mission.destPath));
					if (fragment.contentResolver == null)
						fragment.contentResolver = fragment.getHostActivity().getContentResolver();
					outputStream = fragment.contentResolver.openOutputStream(uri);
					if (outputStream != null)
						bitmap.compress(fragment.format, 75, outputStream);
				}
				finally
				{
					try
					{
						outputStream.close();
					}
					catch (Exception closeError)
					{
						closeError.printStackTrace();
					}
				}
				((SelectPhotoActivity)fragment.getHostActivity()).replaceCroppedPhoto(mission.orgPath, mission.destPath, mission.matrix, mission.rotation, mission.displayMatrix);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(CropImageFragment.TAG, LogUtils.stackTraceToString(e));
		}
		finally
		{
			synchronized (fragment.runningMissions)
			{
				fragment.runningMissions.remove(mission);
			}
			// start the next waiting mission, or finish once saving is done
			synchronized (fragment.waitingMissions)
			{
				CropMission nextMission = fragment.waitingMissions.poll();
				if (nextMission != null)
				{
					fragment.runningMissions.add(nextMission);
					SaveMissionRunnable nextRunnable = new SaveMissionRunnable(fragment);
					nextRunnable.mission = nextMission;
					// Each finished mission starts the next one in the waiting queue.
					fragment.executor.execute(nextRunnable);
				} else if (fragment.saving)
				{
					fragment.saving = false;
					fragment.closeEditor();
				}
			}
			LogUtils.logDebug(CropImageFragment.TAG, String.format("end mission %s: run:%d wait:%d",
				mission.orgPath, Integer.valueOf(fragment.runningMissions.size()), Integer.valueOf(fragment.waitingMissions.size())));
		}
	}
}
