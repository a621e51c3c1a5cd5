package com.iflytek.ichang.player.playback;

/**
 * 音频元信息
 *  
 *
 */
public final class AudioInfo {
	/** 采样率 */
	public int sampleRate = -1;
	/** 音频通道 */
	public int channels = -1;
	/** 音频位深 */
	public int bitDepth = -1;
}
