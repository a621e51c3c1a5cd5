/*
 * Holds the state of one download, keyed by resNo, and decides whether it may run. start looks at
 * the shared DownloadManager: a task already waiting may be cancelled, and a task that is neither
 * waiting nor running is enqueued if its status, its network and its storage allow.
 * getNetworkStatus turns the provider's network state and this task's settings into a code that
 * getErrorMessage can describe. Once the manager starts the task, createTask builds the worker
 * that runs it.
 */
package com.iflytek.ichang.download.service;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import com.iflytek.ttk.chang.StoragePaths;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class contains all of the state of a session of download.
 */
public final class DownloadTask {
    public String uri;
    public String resNo;
    public NetworkProvider networkProvider;

    public String fileName;

    /**
     * This download's path in the local storage.
     */
    public String path;

    /** Where the bytes go until the download is complete (path + ".temp"). */
    public String tempPath;

    /** What is downloaded (the DownloadConfig's type). */
    public int type;

    private int priority;

    public String userAgent;

    public int maxRetries;

    public int visibility;

    /**
     * Current status of the download on terms of {@link DownloadStatus}.
     */
    public int status = 192;

    /**
     * Total size of the download from the response. -1 means the real size
     * isn't known yet.
     */
    public long totalBytes = -1;

    /**
     * Current number of bytes transfered.
     */
    public long currentBytes = 0;

    /**
     * Defines network types to which the download will be restricted for this
     * download.
     */
    public int allowedNetworkTypes = -1;

    /**
     * If the download should proceed if the device is on roaming network.
     */
    public boolean allowRoaming = true;

    /**
     * Stores header lines as Pair objects.
     */
    private List<Pair<String, String>> requestHeaders = new ArrayList<Pair<String, String>>();

    private int controlFlag = 0;

    private DownloadListener listener = null;

    private Context context;

    /**
     * Without a listener, status changes made in start are not reported.
     */
    public DownloadTask(Context context, NetworkProvider provider) {
        networkProvider = provider;
        this.context = context;
    }

    public DownloadTask(Context context, NetworkProvider provider, DownloadListener listener) {
        this.networkProvider = provider;
        this.context = context;
        this.listener = listener;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setControlFlag(int flag) {
        controlFlag = flag;
    }

    public final int getControlFlag() {
        return controlFlag;
    }

    /**
     * Callers get a read-only view, so headers can only be added through addHeader.
     */
    public final Collection<Pair<String, String>> getRequestHeaders() {
        return Collections.unmodifiableList(requestHeaders);
    }

    public final void addHeader(String header, String value) {
        requestHeaders.add(Pair.create(header, value));
    }

    public final void start() {
        boolean start = false;
        // A waiting task with visibility 1, 2 or 3 is removed from the queue. A waiting task with
        // any other visibility is left alone.
        if (DownloadManager.getInstance().isPending(this.resNo)) {
            if (this.visibility == 1 || this.visibility == 2 || this.visibility == 3) {
                DownloadManager.getInstance().cancel(this.resNo);
            }
        } else if (!DownloadManager.getInstance().isDownloading(this.resNo)) {

            // A task that is neither waiting nor running is never started while its visibility is
            // 1, 2 or 3.
            if (this.visibility == 1 || this.visibility == 2 || this.visibility == 3) {
                // 不允许隐藏开始下载
            } else {

                // Status 0, 190, 192 and 198 always allow a start. Any status not listed,
                // including 193, leaves start false.
                switch (this.status) {
                case 0:
                case 190:
                case 192:
                case 198:
                    start = true;
                    break;

                // Status 195 and 196 restart only when getNetworkStatus returns 1, meaning the
                // current network is usable.
                case 195:
                case 196:
                    if (getNetworkStatus() == 1) {
                        start = true;
                    }
                    break;
                // 199 is the code StorageSpaceChecker throws when external media isn't mounted, so
                // the task restarts only after the storage is mounted again.
                case 199:
                    start = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    break;
                }
            }

            if (start) {
                if (DownloadConfig.debugLogging) {
                    Log.v("IchangDownload", "Service spawning thread to handle download " + this.resNo);
                }

                // The status is reset to 192 before enqueuing, and the listener is told only when
                // the status actually changed.
                if (this.status != 192) {
                    this.status = 192;

                    if (this.listener != null) {
                        this.listener.onDownloadChanged(this);
                    }
                }

                // Enqueueing does nothing if the resNo is already waiting.
                DownloadManager.getInstance().enqueue(this);
            }
        }
    }

    /**
     * Returns 2 when there is no active network, 4 when roaming is not allowed and the provider
     * reports roaming, 5 when the network type is not allowed, and 1 otherwise.
     */
    public final int getNetworkStatus() {
        NetworkInfo activeInfo = this.networkProvider.getNetworkInfo();
        if (activeInfo == null) {
            return 2;

        } else if (!this.allowRoaming && this.networkProvider.isRoaming()) {
            return 4;
        } else {
            // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI, mapped to bits 1
            // and 2. Any other type gets mask 0, so it always fails the check below.
            int mobileMask = 0;
            switch (activeInfo.getType()) {
            case 0:
                mobileMask = 1;
                break;

            case 1:
                mobileMask = 2;
                break;

            default:
                mobileMask = 0;
                break;
            }
            int mobileStatus;
            // With the default of -1 every bit is set, so mobile and Wi-Fi pass. For example,
            // Wi-Fi gives 2 & 1 = 0 when only mobile is allowed, so the result is 5.
            if ((mobileMask & this.allowedNetworkTypes) == 0) {
                mobileStatus = 5;
            } else {
                mobileStatus = 1;
            }
            return mobileStatus;
        }
    }

    /**
     * Turns a getNetworkStatus code into a message. Code 3 has a message but is never returned by
     * getNetworkStatus, and any other code, including 1, gets the generic message.
     */
    public static String getErrorMessage(int networkStatus) {
        String error = "unknown error with network connectivity";
        switch (networkStatus) {
        case 5:
            error = "download was requested to not use the current network type";
            break;

        case 2:
            error = "no network connection available";
            break;

        case 3:
            error = "download size exceeds limit for mobile network";
            break;

        case 4:
            error = "download cannot use the current network connection because it is roaming";
            break;
        }

        return error;
    }

    /** Create task worker **/
    public final Runnable createTask() {
        StoragePaths.getCacheDir();
        // The worker shares the task's provider and listener, and uses the single
        // StorageSpaceChecker instance.
        return new DownloadWorker(this.networkProvider, this, StorageSpaceChecker.getInstance(), this.listener);
    }

}
