/*
 * Declares one native resample call that takes source and destination paths, from and to sample
 * rates and channel counts, and begin and end times; ijkffmpeg loads before iflytekstudio.
 */
package com.iflytek.codec.ffmpeg.muxer;

public class AudioResampling {
    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("iflytekstudio");
    }

    public native static boolean resample(String src, String dest, int sample_rate, int sample_rate_to, int channel_count,
            int channel_count_to, int begin_time, int end_time);

}
