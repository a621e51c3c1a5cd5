package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.Iterator;
import java.util.Map;

/**
 * The loader's shared callback: records results and, after each task ends, lets one waiting task
 * into the queue.
 */
final class LoaderCallback implements ImageLoadListener {
    final AlbumImageLoader loader;

    LoaderCallback(AlbumImageLoader albumimageloader) {
        loader = albumimageloader;
    }

    @Override
    public final void onFileReady(ImageLoadRequest imageloadrequest) {
        // Storing by path replaces an earlier result for the same photo, possibly at another crop
        // size.
        loader.loadedTasks.put(imageloadrequest.getPath(), imageloadrequest);
        // move one pending task into the task queue
        Iterator<Map.Entry<String, ImageLoadTask>> iterator;
        if (loader.pendingTasks != null && !loader.pendingTasks.isEmpty() && (iterator = loader.pendingTasks.entrySet().iterator()).hasNext()) {
            Map.Entry<String, ImageLoadTask> entry = iterator.next();
            // If the queue is still full the pending task stays put and is tried again on the next
            // callback.
            if (loader.taskQueue.offer(entry.getValue())) {
                iterator.remove();
            }
        }
        loader.notifyLoaded(imageloadrequest);
    }

    @Override
    public final void onMissingFile(ImageLoadRequest imageloadrequest) {
        // move one pending task into the task queue
        Iterator<Map.Entry<String, ImageLoadTask>> iterator;
        if (loader.pendingTasks != null && !loader.pendingTasks.isEmpty() && (iterator = loader.pendingTasks.entrySet().iterator()).hasNext()) {
            Map.Entry<String, ImageLoadTask> entry = iterator.next();
            if (loader.taskQueue.offer(entry.getValue())) {
                iterator.remove();
            }
        }
        // A missing file is reported to listeners through onAdded.
        if (loader.listeners != null && !loader.listeners.isEmpty()) {
            Iterator<LoaderListener> iterator1 = loader.listeners.iterator();
            while (iterator1.hasNext()) {
                iterator1.next().onAdded(imageloadrequest);
            }
        }
        if (loader.pendingTasks.isEmpty() && loader.taskQueue.isEmpty()) {
            loader.notifyIdle();
        }
    }

    /**
     * Restarts loading with a smaller queue after running out of memory.
     */
    @Override
    public final void onOutOfMemory() {
        String s;
        LogUtils.logInfo("oom", "on oom...");
        // Stopping first discards the old queue, so tasks already queued there are lost and not
        // retried.
        loader.stopExecutor();
        // Each event lowers the size by one, never below 0; from 3 it goes 2, 1, 0, 0.
        loader.blockSize = -1 + loader.blockSize;
        int i;
        if (loader.blockSize < 0) {
            i = 0;
        } else {
            i = loader.blockSize;
        }
        loader.blockSize = i;
        if (loader.blockSize >= 0) {
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putInt2("block_queue_size", loader.blockSize);
        }
        s = "new block size=" + loader.blockSize;
        LogUtils.logInfo("oom", s);
        // Starting again builds the new queue from the reduced blockSize.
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
