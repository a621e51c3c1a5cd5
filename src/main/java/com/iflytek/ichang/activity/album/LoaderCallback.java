/*
 * Shared listener that AlbumImageLoader attaches to each ImageLoadTask. A ready file is recorded
 * in loadedTasks and reported through notifyLoaded. A missing file is reported to listeners as
 * onAdded. After either, one pending task is moved into the queue, and idle is reported once the
 * pending map and the queue are both empty. On out-of-memory it restarts the executor with a queue
 * one smaller and stores the new size.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.Iterator;
import java.util.Map;

final class LoaderCallback implements ImageLoadListener {
    final AlbumImageLoader loader;

    LoaderCallback(AlbumImageLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    public final void onFileReady(ImageLoadRequest request) {
        loader.loadedTasks.put(request.getPath(), request);
        // move one pending task into the task queue
        Iterator<Map.Entry<String, ImageLoadTask>> iterator;
        // Takes the first entry in HashMap order, not in load order. It leaves pendingTasks only
        // if the queue accepts it; otherwise it waits for the next result.
        if (loader.pendingTasks != null && !loader.pendingTasks.isEmpty() && (iterator = loader.pendingTasks.entrySet().iterator()).hasNext()) {
            Map.Entry<String, ImageLoadTask> entry = iterator.next();
            if (loader.taskQueue.offer(entry.getValue())) {
                iterator.remove();
            }
        }
        loader.notifyLoaded(request);
    }

    @Override
    public final void onMissingFile(ImageLoadRequest request) {
        // move one pending task into the task queue
        Iterator<Map.Entry<String, ImageLoadTask>> iterator;
        if (loader.pendingTasks != null && !loader.pendingTasks.isEmpty() && (iterator = loader.pendingTasks.entrySet().iterator()).hasNext()) {
            Map.Entry<String, ImageLoadTask> entry = iterator.next();
            if (loader.taskQueue.offer(entry.getValue())) {
                iterator.remove();
            }
        }
        if (loader.listeners != null && !loader.listeners.isEmpty()) {
            Iterator<LoaderListener> listenerIterator = loader.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onAdded(request);
            }
        }
        // Same idle rule that notifyLoaded uses.
        if (loader.pendingTasks.isEmpty() && loader.taskQueue.isEmpty()) {
            loader.notifyIdle();
        }
    }

    @Override
    public final void onOutOfMemory() {
        LogUtils.logInfo("oom", "on oom...");
        // Stopping clears the queue, so tasks still queued are dropped; only pendingTasks carry
        // over to the new queue.
        loader.stopExecutor();
        // E.g. blockSize 3 becomes 2; at 0 it would reach -1 and is clamped back to 0.
        loader.blockSize = -1 + loader.blockSize;
        int clampedSize;
        if (loader.blockSize < 0) {
            clampedSize = 0;
        } else {
            clampedSize = loader.blockSize;
        }
        loader.blockSize = clampedSize;
        if (loader.blockSize >= 0) {
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putInt("block_queue_size", loader.blockSize);
        }
        LogUtils.logInfo("oom", "new block size=" + loader.blockSize);
        // The restart builds a queue of min(blockSize, MAX_POOL_SIZE).
        loader.startExecutor();
        // move one pending task into the new task queue
        Iterator<Map.Entry<String, ImageLoadTask>> iterator;
        if (loader.pendingTasks != null && !loader.pendingTasks.isEmpty() && (iterator = loader.pendingTasks.entrySet().iterator()).hasNext()) {
            Map.Entry<String, ImageLoadTask> entry = iterator.next();
            if (loader.taskQueue.offer(entry.getValue())) {
                iterator.remove();
            }
        }
    }
}
