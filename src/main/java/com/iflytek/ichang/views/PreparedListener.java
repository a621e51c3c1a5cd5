/*
 * Once the player is prepared, reports an MV play for the current work's uuid when works info is
 * set, then refreshes the playback UI if a player is still attached.
 */
package com.iflytek.ichang.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final MediaPlayView playView;

    PreparedListener(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onPrepared(IMediaPlayer player) {
        if (this.playView.worksInfo != null) {
            MediaPlayView.reportMvPlay(this.playView.worksInfo.uuid);
        }
        if (this.playView.mediaPlayer != null) {
            this.playView.updateUiForPlayback();
        }
    }
}
