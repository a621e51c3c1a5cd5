/*
 * Declares native helpers implemented in the LibUtil library. Each conversion reads srcLen
 * elements from src starting at srcPos and writes the result into dst starting at dstPos.
 */
package com.iflytek.lib.libutil;

public final class NativeUtil {
	static {
		// This runs once, when the class is first initialized. If the library is missing,
		// UnsatisfiedLinkError is thrown and the class cannot be used.
		System.loadLibrary("LibUtil");
	}
	public static native int stubbornProcess(String command, int sampleRate);
	//整型转化
	public static native int nativeByteArrayToIntArray(byte[] src, int srcPos, int srcLen, int[] dst, int dstPos);
	//整型转化
	public static native int nativeIntArrayToByteArray(int[] src, int srcPos, int srcLen, byte[] dst, int dstPos);
	//短整型转化
	public static native int nativeByteArrayToShortArray(byte[] src, int srcPos, int srcLen, short[] dst, int dstPos);
	//短整型转化
	public static native int nativeShortArrayToByteArray(short[] src, int srcPos, int srcLen, byte[] dst, int dstPos);
	//变换通道
	public static native void nativeChannelSwitch(int srcChn, int dstChn, byte[] src, int srcPos, int srcLen, byte[] dst, int dstPos);
}
