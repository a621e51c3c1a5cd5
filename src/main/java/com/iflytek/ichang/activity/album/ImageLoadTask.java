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

/**
 * Crops one image to a JPEG file and reports the result to weakly held listeners. ready is true
 * only before the task starts and after the result is in.
 */
public class ImageLoadTask extends IChangAsyncTask {
    private ImageLoadRequest request;
    /**
     * Listeners are held weakly, so a listener that has been collected is skipped instead of being
     * kept alive.
     */
    private LinkedList<WeakReference<ImageLoadListener>> listeners;
    private boolean ready = false;
    private boolean synchronous = false;

    @Override
    public Object doInBackground(Object[] paramArrayOfObject) {
        return decode((ImageLoadRequest[]) paramArrayOfObject);
    }

    @Override
    public void onPostExecute(Object paramObject) {
        onResult((ImageLoadRequest) paramObject);
    }

    /**
     * The no-argument form has no request and no listeners; calling addListener on it does
     * nothing.
     */
    public ImageLoadTask() {
        this.ready = true;
    }

    /**
     * When the boolean is true, start() runs the decode on the calling thread.
     */
    public ImageLoadTask(ImageLoadRequest paramImageLoadRequest, ImageLoadListener paramImageLoadListener, boolean paramBoolean) {
        this.request = paramImageLoadRequest;
        this.listeners = new LinkedList();
        LinkedList localLinkedList = this.listeners;
        WeakReference localWeakReference = new WeakReference(paramImageLoadListener);
        localLinkedList.add(localWeakReference);
        this.synchronous = paramBoolean;
        this.ready = false;
    }

    public final void addListener(ImageLoadListener paramImageLoadListener) {
        // Listeners is null only for the no-argument task.
        if (this.listeners != null) {
            LinkedList localLinkedList = this.listeners;
            WeakReference localWeakReference = new WeakReference(paramImageLoadListener);
            localLinkedList.add(localWeakReference);
        }
    }

    /**
     * Removal is by identity. Entries whose listener has been collected stay in the list.
     */
    public final void removeListener(ImageLoadListener paramImageLoadListener) {
        if (this.listeners != null) {
            Iterator<WeakReference<ImageLoadListener>> localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                ImageLoadListener localImageLoadListener = localIterator.next().get();
                if ((localImageLoadListener != null) && (localImageLoadListener == paramImageLoadListener))
                    localIterator.remove();
            }
        }
    }

    @Override
    public void onPreExecute() {
        this.ready = false;
    }

    /**
     * Writes the cropped thumbnail. It returns the request in every case, so onResult can check
     * whether the output file exists.
     */
    private ImageLoadRequest decode(ImageLoadRequest[] paramArrayOfImageLoadRequest) {
        ImageLoadRequest localImageLoadRequest = paramArrayOfImageLoadRequest[0];
        // A cancelled task or an empty path skips the work, and the missing thumbnail then leads
        // to onMissingFile.
        if (!isCancelled() && !TextUtils.isEmpty(localImageLoadRequest.getPath())) {
            String str1 = localImageLoadRequest.getPath();
            String str2 = str1.startsWith("file://") ? str1.substring("file://".length()) : str1;
            LogUtils.logInfo("load", "start:\n" + str2);
            long l1 = System.currentTimeMillis();
            try {
                JpegFaceExporter.saveCroppedJpeg(localImageLoadRequest.getPath(), localImageLoadRequest.getThumbPath(), localImageLoadRequest.getCropSize().getQuality(), localImageLoadRequest.getCropSize().getMaxSize(), localImageLoadRequest.getCropSize().getRatioX(), localImageLoadRequest.getCropSize().getRatioY());
            } catch (OutOfMemoryError localOutOfMemoryError) {
                notifyOutOfMemory();
            }
            LogUtils.logInfo("load", "cost:" + (System.currentTimeMillis() - l1));
        }
        return localImageLoadRequest;
    }

    /**
     * Sets ready before notifying, so listeners see the task as finished.
     */
    private void onResult(ImageLoadRequest paramImageLoadRequest) {
        Log.i("load", "end:\n" + paramImageLoadRequest.getPath());
        this.ready = true;
        if (!isCancelled()) {
            // The result is judged only by whether the thumbnail file exists.
            if ((!TextUtils.isEmpty(paramImageLoadRequest.getThumbPath())) && (new File(paramImageLoadRequest.getThumbPath()).exists()))
                notifyReady();
            else
                notifyMissing();
        }
    }

    /**
     * In synchronous mode, decoding and notifying both happen on the caller's thread. Otherwise
     * the decode runs in the background and onResult runs in onPostExecute.
     */
    public final void start() {
        if (this.synchronous) {
            ImageLoadRequest[] arrayOfImageLoadRequest1 = new ImageLoadRequest[1];
            arrayOfImageLoadRequest1[0] = this.request;
            onResult(decode(arrayOfImageLoadRequest1));
        } else {
            ImageLoadRequest[] arrayOfImageLoadRequest2 = new ImageLoadRequest[1];
            arrayOfImageLoadRequest2[0] = this.request;
            super.execute(arrayOfImageLoadRequest2);
        }
    }

    private void notifyMissing() {
        ImageLoadListener localImageLoadListener;
        if (this.listeners != null) {
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                WeakReference localWeakReference = (WeakReference) localIterator.next();
                Object localObject = localWeakReference.get();
                localImageLoadListener = (ImageLoadListener) localObject;
                if (localImageLoadListener == null)
                    continue;
                ImageLoadRequest localImageLoadRequest = this.request;
                localImageLoadListener.onMissingFile(localImageLoadRequest);
            }
        }
    }

    private void notifyReady() {
        ImageLoadListener localImageLoadListener;
        if (this.listeners != null) {
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                WeakReference localWeakReference = (WeakReference) localIterator.next();
                Object localObject = localWeakReference.get();
                localImageLoadListener = (ImageLoadListener) localObject;
                if (localImageLoadListener == null)
                    continue;
                ImageLoadRequest localImageLoadRequest = this.request;
                localImageLoadListener.onFileReady(localImageLoadRequest);
            }
        }
    }

    private void notifyOutOfMemory() {
        ImageLoadListener localImageLoadListener;
        if (this.listeners != null) {
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                WeakReference localWeakReference = (WeakReference) localIterator.next();
                Object localObject = localWeakReference.get();
                localImageLoadListener = (ImageLoadListener) localObject;
                if (localImageLoadListener == null)
                    continue;
                localImageLoadListener.onOutOfMemory();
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
