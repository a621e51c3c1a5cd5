/*
 * Wraps a native scoring engine: init loads data and config into native code, process feeds sample
 * blocks, and release frees it, while scores arrive through the static callbacks that native code
 * invokes with the weak reference given at init. The three methods are synchronized, so their
 * native calls never overlap on one instance, and isInit gates process so it returns false before
 * a successful init or after release.
 */
package com.iflytek.ses;

import com.iflytek.ses.annotations.CalledByNative;

import java.lang.ref.WeakReference;

public class SesLocalEngine {
    private OnSesScoredListener mOnSesScoredListener;
    private volatile boolean isInit = false;

    public SesLocalEngine() {
    }

    public synchronized boolean init(byte[] data, int dataLength, String config, int mode, float threshold, int option) {
        // Native code signals success with 0; the weak reference lets callbacks reach this engine
        // without keeping it alive.
        this.isInit = this.nativeInit(new WeakReference(this), data, dataLength, config, mode, threshold, option) == 0;
        return this.isInit;
    }

    public synchronized boolean process(short[] samples, int length) {
        return this.isInit && this.nativeProcess(samples, length) == 0;
    }

    public synchronized void release() {
        // Cleared before the native release so any later process call returns false instead of
        // reaching freed native state.
        this.isInit = false;
        this.nativeRelease();
    }

    public void setOnSesScoredListener(OnSesScoredListener listener) {
        this.mOnSesScoredListener = listener;
    }

    @CalledByNative
    private static void onGetScoreError(Object engineRef, int errorCode) {
        // The callback is dropped silently when the reference is not a WeakReference, the engine
        // has been collected, or no listener is set.
        if(engineRef != null && engineRef instanceof WeakReference) {
            SesLocalEngine engine = (SesLocalEngine)((WeakReference)engineRef).get();
            if(engine != null) {
                OnSesScoredListener listener = engine.mOnSesScoredListener;
                if(listener != null) {
                    listener.onScoredError(errorCode);
                }
            }
        }

    }

    @CalledByNative
    private static void onGetScoreSuccess(Object engineRef, ScoreResponse response) {
        if(engineRef != null && engineRef instanceof WeakReference) {
            SesLocalEngine engine = (SesLocalEngine)((WeakReference)engineRef).get();
            if(engine != null) {
                OnSesScoredListener listener = engine.mOnSesScoredListener;
                if(listener != null) {
                    listener.onScoredSuccess(response);
                }
            }
        }

    }

    private native int nativeInit(Object engineRef, byte[] data, int dataLength, String config, int mode, float threshold, int option);

    private native int nativeProcess(short[] samples, int length);

    private native void nativeRelease();

    static {
        System.loadLibrary("SesLocalEngine");
    }

    public interface OnSesScoredListener {
        void onScoredError(int errorCode);

        void onScoredSuccess(ScoreResponse response);
    }
}
