/*
 * Starts a PrepareTask when the IjkMediaPlayer reports it is prepared, passing itself so the task
 * can reach the AccompanyPlayer through owner.
 */
package com.iflytek.ichang.karaoke;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final AccompanyPlayer owner;

    PreparedListener(AccompanyPlayer accompanyPlayer) {
        owner = accompanyPlayer;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        new PrepareTask(this, iMediaPlayer).execute(new Void[0]);
    }
}
