/*
 * Receives MediaPlayer buffering percentages and only logs them; the listener's onBufferingUpdate
 * is fed by VideoHandler's PREPARING counter instead.
 */
package com.iflytek.ichang.player.video;

import android.media.MediaPlayer;

import com.iflytek.ichang.utils.LogUtils;

final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPlayer owner;

    VideoBufferingListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        LogUtils.printLine("percent:" + i);
    }
}
