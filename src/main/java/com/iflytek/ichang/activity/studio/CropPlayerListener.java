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
        // Playback starts as soon as the audio is prepared. The seek bar maximum is the duration,
        // so progress values are in the same unit.
        audioPlayer.resume();
        CropListActivity.access$2400(this.activity, true);
        activity.seekBar.setMax(audioPlayer.getDuration());
        activity.currentTimeText.setText(StringUtils.formatDuration(0L));
        activity.totalTimeText.setText("/" + StringUtils.formatDuration((long) audioPlayer.getDuration()));
    }

    @Override
    public final void onProgress(int pos, int length) {
        // Progress past the length is ignored, and the thumb is left alone while the user drags.
        if (pos <= length) {
            activity.currentTimeText.setText(StringUtils.formatDuration((long) pos));
            if (!activity.seekDragging) {
                activity.seekBar.setProgress(pos);
            }
        }
    }

    @Override
    public final void onError() {
        // Errors and completion both reset the UI to time 0 and mark playback as stopped. Only an
        // error shows a toast.
        CropListActivity.access$4400(activity);
        CropListActivity.access$2400(this.activity, false);
        ToastUtil.showShortToast("音频文件异常!");
        activity.currentTimeText.setText(StringUtils.formatDuration(0L));
        activity.seekBar.setProgress(0);
    }

    @Override
    public final void onComplete() {
        CropListActivity.access$4400(activity);
        CropListActivity.access$2400(this.activity, false);
        activity.currentTimeText.setText(StringUtils.formatDuration(0L));
        activity.seekBar.setProgress(0);
    }
}
