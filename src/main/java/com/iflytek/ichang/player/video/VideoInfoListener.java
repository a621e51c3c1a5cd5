/*
 * Logs each MediaPlayer info event with its what and extra codes, and returns false so the event
 * counts as not handled.
 */
package com.iflytek.ichang.player.video;

import android.media.MediaPlayer;

import com.iflytek.ichang.utils.LogUtils;

final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayer owner;

    VideoInfoListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtils.printLine("what:" + what + " extra:" + extra);
        return false;
    }
}
