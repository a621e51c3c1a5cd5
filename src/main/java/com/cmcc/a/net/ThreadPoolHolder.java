/*
 * Lazily creates one shared fixed pool of five threads and returns that same pool on every later
 * call.
 */
package com.cmcc.a.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHolder
{
    private static ExecutorService executor = null;

    /**
     * Synchronized, so two threads calling first cannot each create a pool.
     */
    public static synchronized ExecutorService getExecutor()
    {
        if (executor != null)
            return executor;
        executor = Executors.newFixedThreadPool(5);
        return executor;
    }
}
