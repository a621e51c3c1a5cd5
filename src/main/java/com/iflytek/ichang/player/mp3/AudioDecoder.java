/*
 * Common contract for frame decoders such as Mp3Decoder and AacPcmDecoder; release frees whatever
 * initialize created.
 */
package com.iflytek.ichang.player.mp3;

public abstract class AudioDecoder {
	public abstract void initialize(int bufferSize, int channels);// 初始化基础信息
	public abstract byte[] decodeFrame(byte[] frame, int position); // 解码byte[]
	public abstract void release();//释放资源
	
	public abstract int getBufferSize();//获取缓冲
	public abstract int  getOutputSize();
}
