/*
 * Runs when a VideoPlayer finishes preparing. If the managed player no longer has the same url,
 * this player is released. Otherwise the listener sees 100 percent, and PREPARED follows 300 ms
 * later so VideoHandler calls onReady and play.
 */
package com.iflytek.ichang.player.video;

import android.media.MediaPlayer;

/**
 * 准备好的 事件监听器
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer owner;

    VideoPreparedListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        owner.handler.removeMessages(owner.PREPARING);
        if (!VideoPlayerManager.getInstance().isSameSource(owner)) {
            owner.release();
            return;
        }

        if (owner.listener != null) {
            owner.listener.onBufferingUpdate(owner, 100);
        }
        owner.handler.sendEmptyMessageDelayed(owner.PREPARED, 300);
    }
}
