/*
 * Routes clicks on MvPlayerView's controls by view identity. The control bar toggles playback, and
 * the play button pauses or resumes and reports mute. The fullscreen button either reports state
 * to the listener or flushes it, and any other view reveals the controls for a while.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

final class MvControlClickListener implements View.OnClickListener {
    final MvPlayerView mvPlayerView;

    MvControlClickListener(MvPlayerView mvPlayerView) {
        this.mvPlayerView = mvPlayerView;
    }

    public final void onClick(View view) {
        if (this.mvPlayerView.controlBar == view) {
            // Ignored while loading or without a video URL.
            if (!this.mvPlayerView.loading && !EmptyUtils.isEmpty(this.mvPlayerView.videoUrl)) {
                this.mvPlayerView.togglePlayback();
            }
        } else if (this.mvPlayerView.playButton == view) {
            // The tag holds the drawable id of the icon shown: the stop icon means playing, so a
            // click pauses, and the play icon means paused, so a click resumes.
            int intValue = ((Integer) this.mvPlayerView.playButton.getTag()).intValue();
            if (intValue == R.drawable.ico_stop02) {
                this.mvPlayerView.player.pause();
                this.mvPlayerView.stateCallback.onMuteChanged(true);
                this.mvPlayerView.updatePlayIcon(true);
            } else if (intValue == R.drawable.ico_play02) {
                this.mvPlayerView.player.play();
                this.mvPlayerView.stateCallback.onMuteChanged(false);
                this.mvPlayerView.updatePlayIcon(false);
            }
        } else if (this.mvPlayerView.fullscreenButton == view) {
            if (((Integer) view.getTag()).intValue() == R.drawable.but_full_screen) {
                // Both fullscreen branches set userPaused before calling the listener, and do
                // nothing without one.
                if (this.mvPlayerView.listener != null) {
                    this.mvPlayerView.userPaused = true;
                    this.mvPlayerView.listener.report(this.mvPlayerView.mediaId, this.mvPlayerView.subtitle, this.mvPlayerView.videoUrl, this.mvPlayerView.lyricsUrl, this.mvPlayerView.startPosition, this.mvPlayerView.keepPlaying);
                }
            } else if (this.mvPlayerView.listener != null) {
                this.mvPlayerView.userPaused = true;
                this.mvPlayerView.listener.flush();
            }
        } else if (this.mvPlayerView.seekBar.getMax() != 0 && ((Integer) this.mvPlayerView.playButton.getTag()).intValue() == R.drawable.ico_stop02) {
            this.mvPlayerView.showControls(true);
            this.mvPlayerView.controlBar.setVisibility(View.VISIBLE);
            this.mvPlayerView.uiHandler.removeMessages(1);
            this.mvPlayerView.uiHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }
}
