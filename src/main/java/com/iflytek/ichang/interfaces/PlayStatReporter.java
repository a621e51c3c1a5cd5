/*
 * Contract for playback reporting: report takes four string values, a duration and a latency flag,
 * and flush is a separate call.
 */
package com.iflytek.ichang.interfaces;

/**
 * 播放上报的接口
 */
public interface PlayStatReporter {
    public void report(String ksing_playstate_val1, String ksing_playstate_val2, String ksing_login_status, String ksing_playstate_info, long duration, boolean latency);
    void flush();
}
