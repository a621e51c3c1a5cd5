/*
 * Playback callback: one signal when playback finishes, and one seek to a millisecond position.
 */
package com.iflytek.ichang.views;

public interface OnPlaybackListener {
    
    void onFinished();

    void onSeek(long millis);
}
