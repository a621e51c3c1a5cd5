/*
 * Deletes the publish screen's whole upload directory off the main thread and returns null, with
 * no completion step.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

final class CopyDynamicFilesTask extends IChangAsyncTask
{
    final PublishDynamicActivity activity;

    CopyDynamicFilesTask(PublishDynamicActivity publishActivity)
    {
        super();
        activity = publishActivity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The result is whatever copyFiles returns, always null.
        return copyFiles();
    }

    private Void copyFiles()
    {
        FileUtils.deleteDirectory(activity.uploadDir);
        return null;
    }
}
