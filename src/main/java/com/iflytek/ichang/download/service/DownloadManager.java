/*
 * Schedules downloads keyed by resource number. enqueue adds a task to an insertion-ordered
 * waiting map, and startPending moves tasks from there into the running map, submitting each
 * task's worker to a thread pool while fewer than three are running. When a worker reports
 * onDownloadFinished, its slot is freed and the next waiting tasks start. Every method that
 * touches the two maps synchronizes on the manager, so lookups and moves between the maps never
 * interleave.
 */
package com.iflytek.ichang.download.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the queued and the running downloads in memory and starts queued ones
 * while fewer than the maximum are running.
 * 
 * 以单例模式进行设计使原子操作同步
 * 
 */
public final class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private final LinkedHashMap<String, DownloadTask> queued = new LinkedHashMap<String, DownloadTask>();

    private final LinkedHashMap<String, DownloadTask> active = new LinkedHashMap<String, DownloadTask>();

    /**
     * Caps both the running map and the pool size: with 3 running, a fourth enqueued task waits
     * until one finishes.
     */
    private final int maxConcurrent = 3; // 设置最大线程数
    private ExecutorService executor = null;

    public DownloadManager() {

    }

    /**
     * Convenience method to get instance of this class.
     * 
     * @return This instance of DownloadManager.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * @param info the download to be enqueued
     */
    public final synchronized void enqueue(DownloadTask info) {
        // A resNo already waiting is ignored, so repeated enqueues keep the first task and its
        // place in line.
        if (!queued.containsKey(info.resNo)) {
            if (DownloadConfig.debugLogging) {
                Log.i("DownloadHandler", "enqueued download. " + "resNo: " + info.resNo + ", uri: " + info.uri);
            }
            queued.put(info.resNo, info);
            startPending();
        }
    }

    private synchronized void startPending() {
        Iterator<String> iterator = queued.keySet().iterator();

        ArrayList<String> started = new ArrayList<String>();
        // Waiting tasks start in the order they were enqueued, because LinkedHashMap iterates in
        // insertion order.
        while (active.size() < maxConcurrent && iterator.hasNext()) {
            String key = iterator.next();
            DownloadTask pending = queued.get(key);
            // The pool is created on first use and then reused for every later download.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(maxConcurrent);
            }
            executor.execute(pending.createTask());
            started.add(key);
            active.put(key, pending);

            if (DownloadConfig.debugLogging) {
                Log.i("DownloadHandler", "started download for : " + key);
            }
        }

        // Started keys are removed only after the loop, because removing from the map while
        // iterating its key set would throw ConcurrentModificationException.
        for (String key : started) {
            queued.remove(key);
        }
    }

    final synchronized boolean isDownloading(String key) {
        return active.containsKey(key);
    }

    final synchronized boolean isPending(String key) {
        return queued.containsKey(key);
    }

    final synchronized DownloadTask getDownloading(String key) {
        return active.get(key);
    }

    final synchronized DownloadTask getPending(String key) {
        return queued.get(key);
    }

    /**
     * Frees the finished task's slot and immediately starts waiting tasks to fill it.
     */
    final synchronized void onDownloadFinished(String key) {
        active.remove(key);
        startPending();

        // wake up waiters once nothing is running or queued
        if (active.size() == 0 && queued.size() == 0) {
            // Wakes threads waiting on this manager's monitor.
            notifyAll();
        }
    }

    /**
     * Removes only a waiting task. A task that is already running stays in the running map.
     */
    public final synchronized void cancel(String key) {
        queued.remove(key);
    }
}
