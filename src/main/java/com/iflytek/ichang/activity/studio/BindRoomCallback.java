/*
 * Seek bar listener for the crop screen: it raises cropPending while the user drags, and on
 * release it seeks the section player to the bar's position and then clears the flag.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

final class BindRoomCallback implements SeekBar.OnSeekBarChangeListener {
    final CropListActivity activity;

    BindRoomCallback(CropListActivity cropListActivity) {
        this.activity = cropListActivity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.sectionPlayer != null) {
            activity.sectionPlayer.seek(seekBar.getProgress());
        }
        // Cleared even when there is no player, so CropPlayerListener.onProgress resumes moving
        // the bar.
        activity.cropPending = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.cropPending = true;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
