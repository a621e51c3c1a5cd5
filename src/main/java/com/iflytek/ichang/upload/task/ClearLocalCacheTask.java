/*
 * Background task that deletes the dynamic image temp directory; PhotoUploadManager starts it when
 * the database holds no photo dynamics, so temp files left from earlier uploads are removed.
 */
package com.iflytek.ichang.upload.task;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;

final class ClearLocalCacheTask extends IChangAsyncTask {
    final PhotoUploadManager manager;

    ClearLocalCacheTask(PhotoUploadManager photoUploadManager) {
        this.manager = photoUploadManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doClearLocalCache();
    }

    private static Void doClearLocalCache() {
        FileUtils.deleteDirectory(CachePaths.dynamicImageTempDir);
        return null;
    }
}
