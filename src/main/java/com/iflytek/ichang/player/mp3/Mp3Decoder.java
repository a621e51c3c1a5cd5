/*
 * Wraps the native MP3Decoder behind a long handle. initialize creates the handle once and sizes
 * one output buffer. decodeFrame reuses that buffer and stores its valid length in outputSize, so
 * callers must read getOutputSize before the next decode overwrites it.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.lib.libmad.MP3Decoder;

public final class Mp3Decoder extends AudioDecoder {

	private long handle = 0L;
	private int bufferSize = 4096;
	private byte[] outBuffer = null;
	private int outputSize = -1;

	public Mp3Decoder() {
		bufferSize = 4096;
	}

	@Override
	public synchronized void initialize(int samplerate, int channels) {
		if (handle == 0L) {
			this.handle = MP3Decoder.init();
			// The maximum output is computed from the fixed 4096 input size with the given rate
			// and channel count.
			outputSize = MP3Decoder.calcOutputBufferMaxSize(this.bufferSize, samplerate, channels);
			if (handle != 0) {
				outBuffer = new byte[outputSize];
			} else {
				LogUtils.printLine("MP3解码器创建失========" + handle);
				throw new DecoderException("MP3解码器创建失!");
			}
		}
	}
	@Override
	public void release() {
		// Resetting handle to 0 makes a second release, including the one from finalize, do
		// nothing.
		if (handle != 0L) {
			MP3Decoder.unInit(handle);
			this.handle = 0L;
		}
	}
	@Override
	public byte[] decodeFrame(byte[] data, int decodedPos) {
		// Returns null before initialize or after release.
		if (this.handle == 0L) {
			return null;
		}
		outputSize = MP3Decoder.decode(this.handle, data, decodedPos, this.outBuffer);
		return outBuffer;
	}

	public void clearBuffer() {
		if (this.handle != 0L)
			MP3Decoder.clearPreDecodeBuffer(this.handle);
	}
	public int getDecodedSize() {
		return outputSize;
	}
	@Override
	public int getOutputSize() {
		return outputSize;
	}

	@Override
	public int getBufferSize() {
		return bufferSize;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}

}
