package com.iflytek.ichang.activity.studio.publish;

import android.os.SystemClock;
import android.webkit.URLUtil;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;

/**
 * Rebuilds photoPaths so network URLs stay first, followed by the sorted local images renamed to a
 * numbered sequence.
 */
final class SortImagesTask extends IChangAsyncTask
{
    final EditPlayBackGroundActivity activity;

    SortImagesTask(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... arg)
    {
        // Waits briefly before reading the lists.
        SystemClock.sleep(400L);
        // drop every local path, keeping only network urls
        boolean removelocalImg = this.activity.photoPaths.size() != 0;
        while (removelocalImg)
        {
            removelocalImg = false;
            for (int i = 0; i < this.activity.photoPaths.size(); i++)
            {
                if (!URLUtil.isNetworkUrl((String) this.activity.photoPaths.get(i)))
                {
                	this.activity.photoPaths.remove(this.activity.photoPaths.get(i));
                    removelocalImg = true;
                    break;
                }
            }
        }
        File files[] = this.activity.currentWorks.getSortImageFiles();
        // A null array leaves photoPaths holding only network URLs and skips the refresh.
        if (files != null)
        {
            this.activity.localPhotoPaths.clear();
            // rename the sorted images to 01.jpeg, 02.jpeg, ...
            for (int i = 0, len = files.length; i < len; i++)
            {
            	File photoFlie = files[i];
                // Index 0 becomes "01.jpeg" and index 11 becomes "12.jpeg"; past 99 the width
                // grows to three digits.
                String path = this.activity.currentWorks.getPhotoDir() + String.format("%02d", Integer.valueOf(i + 1)) + ".jpeg";
                if (!photoFlie.equals(path))
                {
                	File selectedPhoto = new File(path);
                    // An existing target is never overwritten, but its path is still listed.
                    if (!selectedPhoto.exists())
                    {
                        photoFlie.renameTo(selectedPhoto);
                    }
                }
                this.activity.photoPaths.add(path);
                this.activity.localPhotoPaths.add(path);
            }
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The list is refreshed only when local images were read.
        if (((Boolean) result).booleanValue())
        {
        	this.activity.photoAdapter.notifyDataSetChanged();
        }
    }
    

}
