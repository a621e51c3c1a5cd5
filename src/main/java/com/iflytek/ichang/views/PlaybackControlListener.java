/*
 * Called by ModeClickListener: onPause when autoPlay is set, onPlay otherwise.
 */
package com.iflytek.ichang.views;

public interface PlaybackControlListener {
    void onPause();

    void onPlay();
}
