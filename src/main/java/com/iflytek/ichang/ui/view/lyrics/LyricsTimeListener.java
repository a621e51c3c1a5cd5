/*
 * Receives the start time of the displayed line's first tone, and only when it changes.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface LyricsTimeListener {
    void onTimeChanged(int activeStart);
}
