/*
 * Background task started by AlbumImageLoader.removeCache with photo paths. For each loaded
 * request whose original path is in the list, it deletes the cached thumbnail file and removes the
 * entry from loadedTasks. Matching uses the request's own path rather than the map key, and other
 * entries stay.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class RemoveCacheTask extends IChangAsyncTask {
    final AlbumImageLoader loader;

    RemoveCacheTask(AlbumImageLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // The varargs paths arrive as params, which this cast requires to be a String array.
        List list = Arrays.asList((String[])params);
        if (list != null && !list.isEmpty()) {
            for (Iterator<Map.Entry<String, ImageLoadRequest>> iterator = loader.loadedTasks.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, ImageLoadRequest> entry = iterator.next();
                String path = entry.getValue().getPath();
                String thumbPath = entry.getValue().getThumbPath();
                if (list.contains(path)) {
                    FileUtils.deleteFile(thumbPath);
                    iterator.remove();
                }
            }

        }
        return null;
    }
}
