/*
 * Rebuilds photoPaths after the work's local images change. In the background it takes the work's
 * sorted image files and renames each to a two-digit sequence name in the photo dir. On the UI
 * thread it strips every local path from photoPaths, appends the new local paths after the
 * remaining network URLs, and resets localPhotoPaths to match.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.os.SystemClock;
import android.webkit.URLUtil;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SortImagesTask extends IChangAsyncTask
{
    final EditPlayBackGroundActivity activity;

    SortImagesTask(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // Waits briefly before reading the image files.
        SystemClock.sleep(400L);
        File files[] = this.activity.currentWorks.getSortImageFiles();
        // A null array leaves photoPaths holding only network URLs.
        if (files != null)
        {
            List<String> sortedPaths = new ArrayList<String>();
            // rename the sorted images to 01.jpeg, 02.jpeg, ...
            for (int i = 0, len = files.length; i < len; i++)
            {
            	File photoFlie = files[i];
                // Example: the third file (i = 2) maps to photoDir + "03.jpeg". The path is added
                // to the result even when the rename is skipped because that name already exists.
                String path = this.activity.currentWorks.getPhotoDir() + String.format("%02d", Integer.valueOf(i + 1)) + ".jpeg";
                if (!photoFlie.equals(path))
                {
                	File selectedPhoto = new File(path);
                    if (!selectedPhoto.exists())
                    {
                        photoFlie.renameTo(selectedPhoto);
                    }
                }
                sortedPaths.add(path);
            }
            return sortedPaths;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // drop every local path, keeping only network urls
        boolean removelocalImg = this.activity.photoPaths.size() != 0;
        // Each pass removes the first local entry and restarts the scan; the loop stops after a
        // pass that finds no local entry.
        while (removelocalImg)
        {
            removelocalImg = false;
            for (int i = 0; i < this.activity.photoPaths.size(); i++)
            {
                if (!URLUtil.isNetworkUrl(this.activity.photoPaths.get(i)))
                {
                    this.activity.photoPaths.remove(this.activity.photoPaths.get(i));
                    removelocalImg = true;
                    break;
                }
            }
        }
        // Local images are listed only when they were read.
        if (result != null)
        {
            this.activity.localPhotoPaths.clear();
            // Local paths are appended after the network URLs, so network photos are listed first.
            for (Object path : (List<?>) result)
            {
                this.activity.photoPaths.add((String) path);
                this.activity.localPhotoPaths.add((String) path);
            }
        }
        this.activity.photoAdapter.notifyDataSetChanged();
    }
    

}
