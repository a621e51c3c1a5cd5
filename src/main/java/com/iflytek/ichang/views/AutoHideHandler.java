/*
 * Hides the music panel after a delay: MediaPlayHandler and PlayPauseClickListener post message 2
 * here, and handling it slides the lyrics back in and resets the seek-bar thumb.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;
import com.iflytek.ttk.chang.R;
import android.view.View;

final class AutoHideHandler extends Handler {
    final MediaPlayView playView;

    AutoHideHandler(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void handleMessage(Message message) {
        // A message that arrives while no player is attached does nothing.
        if (message.what == 2 && this.playView.mediaPlayer != null) {
            this.playView.playControl.slideLyrics(true);
            this.playView.slideMusicPanel(false, true);
            this.playView.seekBar.setThumb(this.playView.getResources().getDrawable(R.drawable.play_view_thumb_def));
            // In video mode the cover is hidden so the video shows through.
            if (this.playView.displayMode == MediaType.VIDEO) {
                this.playView.coverImage.setVisibility(View.GONE);
            }
        }
    }
}
