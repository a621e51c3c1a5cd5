/*
 * Player listener for the crop screen. It keeps the play icon, seek bar and time labels in step
 * with the section player, and drops the player reference on error or completion so playback
 * counts as over.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class CropPlayerListener implements PlayerListener {
    final CropListActivity activity;

    CropPlayerListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(AudioPlayer audioPlayer) {
        // Playback starts as soon as preparation ends. The bar's max is set to the duration, so
        // progress positions map one to one onto it.
        audioPlayer.resume();
        activity.updatePlayIcon(true);
        activity.seekBar.setMax(audioPlayer.getDuration());
        activity.startLabel.setText(StringUtils.formatDuration(0L));
        activity.endLabel.setText("/" + StringUtils.formatDuration((long) audioPlayer.getDuration()));
    }

    @Override
    public final void onProgress(int pos, int length) {
        // A position past the length is ignored. While the user drags (cropPending), the bar is
        // left alone so it does not jump under the finger; the time label still updates.
        if (pos <= length) {
            activity.startLabel.setText(StringUtils.formatDuration((long) pos));
            if (!activity.cropPending) {
                activity.seekBar.setProgress(pos);
            }
        }
    }

    @Override
    public final void onError() {
        activity.sectionPlayer = null;
        activity.updatePlayIcon(false);
        ToastUtil.showShortToast("音频文件异常!");
        activity.startLabel.setText(StringUtils.formatDuration(0L));
        activity.seekBar.setProgress(0);
    }

    @Override
    public final void onComplete() {
        // With the player set to null, releasing the seek bar skips seeking; the labels and bar go
        // back to zero.
        activity.sectionPlayer = null;
        activity.updatePlayIcon(false);
        activity.startLabel.setText(StringUtils.formatDuration(0L));
        activity.seekBar.setProgress(0);
    }
}
