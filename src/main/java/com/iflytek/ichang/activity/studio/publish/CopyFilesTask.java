/*
 * Copies each given file, off the UI thread, into the upload background cache directory. The
 * constructor taking a byte only forwards to the main one. The task returns null and defines no
 * completion step.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.os.AsyncTask;

import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;

final class CopyFilesTask extends AsyncTask
{
    final EditPlayBackGroundActivity activity;

    CopyFilesTask(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    CopyFilesTask(EditPlayBackGroundActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... files)
    {
    	File sourceFiles[];
        // The File[] handed to execute arrives as the varargs array itself.
        int fileCount = (sourceFiles = (File[])files).length;
        for (int i = 0; i < fileCount; i++)
        {
            File file = sourceFiles[i];
            // Each copy is named by the hash of the source's absolute path plus its own name, so
            // "/a/x.jpg" and "/b/x.jpg" land on different names; a negative hashCode simply puts a
            // leading minus sign in the name.
            FileUtils.copyFileOptions(file, new File(CachePaths.uploadWorksBgDir + file.getAbsolutePath().hashCode() + "_" + file.getName()), true, false);
        }

        return null;
    }

}
