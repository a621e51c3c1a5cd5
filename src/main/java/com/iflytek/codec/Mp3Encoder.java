/*
 * Declares static native calls into the library lame, which is loaded in the static initializer.
 * If that library is missing, the first use of the class fails with UnsatisfiedLinkError. Each
 * call returns its int result straight from native code, and the class holds no state of its own.
 */
package com.iflytek.codec;

import com.iflytek.ichang.interfaces.NotConfuseInter;

public class Mp3Encoder implements NotConfuseInter {
    static {
        System.loadLibrary("lame");
    }

    public static native void testLameInC();

    public static native int init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    public static native int getPCMBufferSize();

    public static native int getMP3BufferSize();

    public static native int encodeBufferInterleaved(short[] data, int lameFlag, byte[] buffer);

    public static native int encodeBuffer(short[] left, short[] right, int samples, byte[] buffer);

    public static native int encodeFlush(byte[] buffer);

    public static native int unInit();

}
