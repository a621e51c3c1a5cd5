/*
 * Plain holder that the native getAACInfo fills in place; its package-private fields are read
 * directly by AACFileParser.
 */
package com.iflytek.ichang.player.mp3;

public final class AacInfo {
    /**
     * 比特率
     */
    int bitrate;
    /**
     * 声道
     */
    int channels;
    /**
     * 时长
     */
    long duration;
    /**
     * 帧数
     */
    int frameCount;
    /**
     * 采样率
     */
    int sampleRate;

    @Override
    public String toString() {
        return "AACInfo [bitrate=" + bitrate + ", channel=" + channels + ", duration=" + duration + ", frameCount="
                + frameCount + ", samplerate=" + sampleRate + "]";
    }
}
