package com.iflytek.ichang.player.mp3;

public final class AudioFormatInfo {
    private int bitrate = 0;
    private int bitsPerSample;
    private int bytesPerSample;
    private int channelCode;
    private int duration = 0;
    private int frameCount;
    private int sampleRate;


    public final void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
        if (bitsPerSample >= 16) {
            this.bytesPerSample=2;
        } else {
            this.bytesPerSample=3;
        }
    }

    public final int getBytesPerSample() {
        return bytesPerSample;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public final int getSampleRate() {
        return this.sampleRate;
    }

    public final void setChannelCount(int channelCount) {
        if (channelCount >= 2) {
            this.channelCode = 3;
        } else {
            this.channelCode = 2;
        }
    }

    public final int getChannelMode() {
       if(channelCode==2) {
           return 1;
       }else {
           return 2;
       }
    }

    public final int getBitsPerSample() {
        return this.bitsPerSample;
    }

    public final int getChannelCode() {
        return this.channelCode;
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
