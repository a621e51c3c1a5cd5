/*
 * Wraps a native AAC decoder in a two-state lifecycle held in state. create loads the native
 * library on first use and returns a new instance. start hands the buffer and a fresh AACInfo to
 * nativeStart, and on a nonzero handle it stores both and moves to RUNNING. decode works only
 * while RUNNING and forwards to nativeDecode with the stored handle. stop releases the handle and
 * returns to IDLE, so start can be called again.
 */
package com.iflytek.codec;

import com.iflytek.ichang.interfaces.NotConfuseInter;

/**
 * AAC解码
 * 
 * @note 调用decode()前一定要先调用start()
 */
public final class AACDecoder implements NotConfuseInter {
	public static class AACInfo implements NotConfuseInter {
		/** 声道数 */
		private int channels;
		/** 采样率 */
		private int samplerate;

		public AACInfo() {
		}

		public int getChannels() {
			return channels;
		}

		public int getSamplerate() {
			return samplerate;
		}

		public void setSamplerate(int samplerate) {
			this.samplerate = samplerate;
		}

		public void setChannels(int channels) {
			this.channels = channels;
		}
	}

	/** log tag */
	private static final String LOG = "AACDecoder";

	/**
	 * This flag is set only after loadLibrary returns, so a failed load is tried again on the next
	 * create; create is synchronized, so two callers do not load at once.
	 */
	public static boolean libLoaded = false;

	/** 解码器句柄 */
	private int decoderHandle;

	/** 解码器状态 */
	private DecoderState state = DecoderState.IDLE;

	/**
	 * This is set only by a successful start; it stays null before that, and stop leaves the last
	 * value in place.
	 */
	private AACInfo aaInfo;

	/** 私有默认构造 */
	private AACDecoder() {
	}

	public AACInfo getAaInfo() {
		return aaInfo;
	}

	/**
	 * 创建解码器
	 * 
	 * @return 返回解码器对象
	 */

	public synchronized static AACDecoder create() {

		if (!libLoaded) {
			System.loadLibrary("faad");
			libLoaded = true;
		}

		return new AACDecoder();
	}

	/**
	 * 初始化解码器
	 * 
	 * @param pBuffer
	 *            包含AAC解码信息的缓冲区
	 * @param offset
	 *            缓冲区的偏移
	 * @param remain
	 *            缓冲区的可用长度
	 * @return 成功，返回AACInfo实例，失败，返回null。
	 */
	public AACInfo start(byte pBuffer[], int offset, int remain) {
		// A second start without stop throws, so a live handle is never overwritten.
		if (state != DecoderState.IDLE)
			throw new IllegalStateException();
		AACInfo info = new AACInfo();
		decoderHandle = nativeStart(pBuffer, offset, remain, info);
		// A zero handle means failure: state stays IDLE and aaInfo is unchanged, so the caller
		// gets null and may retry.
		if (decoderHandle != 0) {
			aaInfo = info;
			state = DecoderState.RUNNING;
		}
		return (decoderHandle == 0) ? null : info;
	}

	/**
	 * 解码
	 * 
	 * @param pData
	 *            一段原始的aac音频数据
	 * @param data_start
	 *            开始偏移位置
	 * @param data_len
	 *            数据的长度
	 * @param output
	 *            用于解码aac音频后pcm数据的输出
	 * @param output_count
	 *            允许写入的pcm数据大小
	 * @return 返回成功解码的数据大小
	 */
	public int decode(byte pData[], int data_start, int data_len,
			short output[], int output_count) {
		if (state != DecoderState.RUNNING) {
			throw new IllegalStateException();
		}

		return nativeDecode(decoderHandle, pData, data_start, data_len, output,
				output_count);
	}

	/**
	 * 停止并关闭解码器
	 */
	public void stop() {
		// Repeated stop calls skip nativeStop once the handle has been reset to zero.
		if (decoderHandle != 0) {
			nativeStop(decoderHandle);
			decoderHandle = 0;
		}
		state = DecoderState.IDLE;
	}

	/**
	 * This releases the handle if the owner never called stop; any error is printed rather than
	 * rethrown.
	 */
	@Override
	protected void finalize() {
		try {
			stop();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private native int nativeDecode(int decoderHandle, byte pData[],
			int data_start, int data_len, short output[], int output_count);

	private native int nativeStart(byte pBuffer[], int offset, int remain,
			AACInfo info);

	private native void nativeStop(int decoderHandle);
}
