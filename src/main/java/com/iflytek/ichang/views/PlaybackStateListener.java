/*
 * Listener with one callback that receives enter and animate flags.
 */
package com.iflytek.ichang.views;

public interface PlaybackStateListener {
    void onStateChanged(boolean enter, boolean animate);
}
