/*
 * Forwards a click to the view's callback, onPause when autoPlay is set and onPlay otherwise; it
 * changes no state itself and does nothing without a callback.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
    final MediaPlayView playView;

    ModeClickListener(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onClick(View view) {
        if (this.playView.autoPlay) {
            if (this.playView.callback != null) {
                this.playView.callback.onPause();
            }
        } else if (this.playView.callback != null) {
            this.playView.callback.onPlay();
        }
    }
}
