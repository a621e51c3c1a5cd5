/*
 * Supplies playback time for the lyrics display by returning SimplePlayActivity's getPlayPosition
 * on each call.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.ui.view.lyrics.PlaybackClock;

final class SimplePlayLyricsTimeSource implements PlaybackClock {
    final SimplePlayActivity activity;

    SimplePlayLyricsTimeSource(SimplePlayActivity simplePlayActivity) {
        this.activity = simplePlayActivity;
    }

    @Override
    public final long getPosition() {
        return this.activity.getPlayPosition();
    }
}
