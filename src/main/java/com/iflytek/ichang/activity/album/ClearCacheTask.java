/*
 * Background task started by AlbumImageLoader.cancelAll. It deletes the thumbnail file of every
 * loaded request and removes each entry through the iterator, leaving loadedTasks empty. Its
 * parameters are ignored and it returns null.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.util.Iterator;
import java.util.Map;

final class ClearCacheTask extends IChangAsyncTask {
    final AlbumImageLoader loader;

    ClearCacheTask(AlbumImageLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        Iterator<Map.Entry<String, ImageLoadRequest>> iterator = loader.loadedTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            FileUtils.deleteFile(iterator.next().getValue().getThumbPath());
            iterator.remove();
        }

        return null;
    }
}
