/*
 * Toggles between the expanded lyrics and the music panel on a click, and does nothing while no
 * player is attached.
 */
package com.iflytek.ichang.views;

import android.view.View;
import com.iflytek.ttk.chang.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final MediaPlayView playView;

    PlayPauseClickListener(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onClick(View view) {
        if (this.playView.mediaPlayer != null) {
            if (this.playView.displayMode == MediaType.VIDEO) {
                // In video mode the cover is shown (VISIBLE) when the lyrics collapse and hidden
                // (GONE) when they expand.
                this.playView.coverImage.setVisibility(this.playView.playControl.lyricsExpanded ? 0 : 8);
            }
            // Collapsing the lyrics shows the panel and schedules AutoHideHandler's message 2
            // after 4000 ms to hide it again.
            if (this.playView.playControl.lyricsExpanded) {
                this.playView.hideHandler.removeMessages(2);
                this.playView.hideHandler.sendEmptyMessageDelayed(2, 4000);
                this.playView.seekBar.setThumb(this.playView.getResources().getDrawable(R.drawable.play_view_thumb));
                this.playView.playControl.slideLyrics(false);
                this.playView.slideMusicPanel(true, true);
                return;
            }
            // Expanding cancels any pending hide, since the panel goes away now.
            this.playView.hideHandler.removeMessages(2);
            this.playView.seekBar.setThumb(this.playView.getResources().getDrawable(R.drawable.play_view_thumb_def));
            this.playView.playControl.slideLyrics(true);
            this.playView.slideMusicPanel(false, true);
        }
    }
}
