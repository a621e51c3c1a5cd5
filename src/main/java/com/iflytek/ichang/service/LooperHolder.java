/*
 * Lazily creates one shared HandlerThread and hands out its Looper, starting a new thread when the
 * old one is no longer running.
 */
package com.iflytek.ichang.service;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperHolder {

    private static LooperHolder instance;

    public HandlerThread handlerThread = new HandlerThread("AppHandlerThread");

    private LooperHolder() {
        handlerThread.start();
    }

    public static Looper getLooper() {
        if (instance == null) {
            synchronized (LooperHolder.class) {
                if (instance == null) {
                    instance = new LooperHolder();
                }
            }
        }

        // A HandlerThread reports id -1 when its loop is not running, so a replacement is started.
        // getLooper blocks until that thread's looper exists.
        if (instance.handlerThread.getThreadId() == -1) {
            instance.handlerThread = new HandlerThread("AppHandlerThread");
            instance.handlerThread.start();
        }

        return instance.handlerThread.getLooper();
    }

}
