/*
 * Callback interface through which a recorder reports start, captured PCM blocks, elapsed time,
 * errors and completion.
 */
package com.iflytek.ichang.recorder;

/**
 * 录音回调，在录音线程上调用
 */
public interface RecordCallback {
	/** 录音已开始；startDelay 为 startRecording 到第一块数据读到的毫秒数 */
	void onStart(long startDelay);

	/** 录到的 PCM 数据 */
	void onData(byte[] data, int length);

	/** 已录时长（毫秒） */
	void onPosition(long position);

	void onError(int errorCode, String message);

	/** 录音结束，文件已写完 */
	void onFinished();
}
