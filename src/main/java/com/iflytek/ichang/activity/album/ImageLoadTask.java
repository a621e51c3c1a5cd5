/*
 * Crops one source image into a JPEG thumbnail and tells weakly held listeners whether the file
 * came out. start() runs the crop either on the calling thread or through the async task, and both
 * paths end in onResult. onResult checks that the thumbnail file exists and calls onFileReady or
 * onMissingFile on each live listener. An OutOfMemoryError during the crop sends onOutOfMemory
 * first, and the existence check still runs afterwards. The ready flag is false while a load is
 * pending and true once onResult has run.
 */
package com.iflytek.ichang.activity.album;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.JpegFaceExporter;
import com.iflytek.ichang.utils.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageLoadTask extends IChangAsyncTask {
    private ImageLoadRequest request;
    /**
     * Weak references let a listener, such as a screen, be garbage collected while the load is
     * still running; cleared references are skipped when notifying.
     */
    private LinkedList<WeakReference<ImageLoadListener>> listeners;
    private boolean ready = false;
    private boolean synchronous = false;

    @Override
    public Object doInBackground(Object[] params) {
        return decode((ImageLoadRequest[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((ImageLoadRequest) result);
    }

    /**
     * Builds a task with no request and no listener list, so addListener and removeListener do
     * nothing and the task counts as ready at once.
     */
    public ImageLoadTask() {
        this.ready = true;
    }

    /**
     * The listeners list exists only when the task is built with this constructor.
     */
    public ImageLoadTask(ImageLoadRequest loadRequest, ImageLoadListener listener, boolean runSynchronously) {
        this.request = loadRequest;
        this.listeners = new LinkedList();
        this.listeners.add(new WeakReference(listener));
        this.synchronous = runSynchronously;
        this.ready = false;
    }

    public final void addListener(ImageLoadListener listener) {
        if (this.listeners != null) {
            this.listeners.add(new WeakReference(listener));
        }
    }

    /**
     * Matches by identity, so only the same listener object is removed; cleared references stay in
     * the list.
     */
    public final void removeListener(ImageLoadListener listener) {
        if (this.listeners != null) {
            Iterator<WeakReference<ImageLoadListener>> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ImageLoadListener registered = iterator.next().get();
                if ((registered != null) && (registered == listener))
                    iterator.remove();
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Runs only on the async path; the synchronous path keeps the false value set by the
        // constructor until onResult.
        this.ready = false;
    }

    /**
     * Only the first request is used, and it is returned even when no crop ran, so onResult always
     * receives a request.
     */
    private ImageLoadRequest decode(ImageLoadRequest[] requests) {
        ImageLoadRequest loadRequest = requests[0];
        if (!isCancelled() && !TextUtils.isEmpty(loadRequest.getPath())) {
            String path = loadRequest.getPath();
            // The stripped path is used only for logging; the crop receives the original path.
            String localPath = path.startsWith("file://") ? path.substring("file://".length()) : path;
            LogUtils.logInfo("load", "start:\n" + localPath);
            long startTime = System.currentTimeMillis();
            try {
                // All crop settings come from the request's CropSize, for example quality 80,
                // maximum size 640 and ratio 16:9 for a wide cover.
                JpegFaceExporter.saveCroppedJpeg(loadRequest.getPath(), loadRequest.getThumbPath(), loadRequest.getCropSize().getQuality(), loadRequest.getCropSize().getMaxSize(), loadRequest.getCropSize().getRatioX(), loadRequest.getCropSize().getRatioY());
            } catch (OutOfMemoryError error) {
                // The error is not thrown again, so the task still reaches onResult, which then
                // reports a missing file unless a thumbnail was written.
                notifyOutOfMemory();
            }
            LogUtils.logInfo("load", "cost:" + (System.currentTimeMillis() - startTime));
        }
        return loadRequest;
    }

    private void onResult(ImageLoadRequest loadRequest) {
        Log.i("load", "end:\n" + loadRequest.getPath());
        this.ready = true;
        // A cancelled task is marked ready but tells no listener.
        if (!isCancelled()) {
            if ((!TextUtils.isEmpty(loadRequest.getThumbPath())) && (new File(loadRequest.getThumbPath()).exists()))
                notifyReady();
            else
                notifyMissing();
        }
    }

    /**
     * In synchronous mode the crop and the callbacks all run on the caller's thread before start
     * returns; otherwise execute runs the crop in the background and onPostExecute delivers the
     * result.
     */
    public final void start() {
        if (this.synchronous) {
            ImageLoadRequest[] requests = new ImageLoadRequest[1];
            requests[0] = this.request;
            onResult(decode(requests));
        } else {
            ImageLoadRequest[] requests = new ImageLoadRequest[1];
            requests[0] = this.request;
            super.execute(requests);
        }
    }

    /**
     * Like the other two notify methods, this walks the list in the order listeners were added and
     * skips references that have been cleared.
     */
    private void notifyMissing() {
        ImageLoadListener listener;
        if (this.listeners != null) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                listener = (ImageLoadListener) reference.get();
                if (listener == null)
                    continue;
                listener.onMissingFile(this.request);
            }
        }
    }

    private void notifyReady() {
        ImageLoadListener listener;
        if (this.listeners != null) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                listener = (ImageLoadListener) reference.get();
                if (listener == null)
                    continue;
                listener.onFileReady(this.request);
            }
        }
    }

    private void notifyOutOfMemory() {
        ImageLoadListener listener;
        if (this.listeners != null) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                listener = (ImageLoadListener) reference.get();
                if (listener == null)
                    continue;
                listener.onOutOfMemory();
            }
        }
    }

    public final ImageLoadRequest getRequest() {
        return this.request;
    }

    public final boolean isReady() {
        return this.ready;
    }
}
