/*
 * Carries a parsed stream's format. Bits per sample and channel count are turned into the
 * AudioFormat codes noted on the fields; the raw channel count is not kept, and getChannelMode
 * rebuilds it as 1 or 2.
 */
package com.iflytek.ichang.player.mp3;

public final class AudioFormatInfo {
    /** Byte offset where the audio frames start. */
    private int dataOffset = 0;
    private int bitsPerSample;
    /** AudioFormat encoding: 2 = 16-bit, 3 = 8-bit. */
    private int encoding;
    /** AudioFormat channel configuration: 2 = mono, 3 = stereo. */
    private int channelConfig;
    private int duration = 0;
    private int frameCount;
    private int sampleRate;


    public final void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
        // Both 32, set by the decoder path, and 16, set by the native path, give code 2; anything
        // below 16 gives 3.
        if (bitsPerSample >= 16) {
            this.encoding=2;
        } else {
            this.encoding=3;
        }
    }

    public final int getEncoding() {
        return encoding;
    }

    public final void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    public final int getDataOffset() {
        return dataOffset;
    }

    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public final int getSampleRate() {
        return this.sampleRate;
    }

    public final void setChannelCount(int channelCount) {
        // Only mono versus stereo survives: 2 or more channels, including 6, map to 3, and 0 or 1
        // map to 2.
        if (channelCount >= 2) {
            this.channelConfig = 3;
        } else {
            this.channelConfig = 2;
        }
    }

    public final int getChannelMode() {
       // Turns the code back into a count; an unset config of 0 also reports 2.
       if(channelConfig==2) {
           return 1;
       }else {
           return 2;
       }
    }

    public final int getBitsPerSample() {
        return this.bitsPerSample;
    }

    public final int getChannelConfig() {
        return this.channelConfig;
    }


    public final void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final int getDuration() {
        return duration;
    }
}
