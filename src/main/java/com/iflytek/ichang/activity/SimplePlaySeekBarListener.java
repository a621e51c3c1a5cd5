/*
 * Seek bar listener for SimplePlayActivity. Starting a drag sets pendingStart so player progress
 * no longer moves the bar. Releasing seeks to the chosen position and clears the flag, and every
 * progress change updates the current-time label.
 */
package com.iflytek.ichang.activity;

import android.widget.SeekBar;

import com.iflytek.ichang.utils.CommonUtils;

final class SimplePlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SimplePlayActivity activity;

    SimplePlaySeekBarListener(SimplePlayActivity simplePlayActivity) {
        this.activity = simplePlayActivity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.seekTo(seekBar.getProgress());
        this.activity.pendingStart = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.pendingStart = true;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls, because fromUser is not
        // checked.
        this.activity.currentTimeView.setText(CommonUtils.formatDuration((double) progress));
    }
}
