/*
 * Seek bar listener for the tuning screen that tells its four bars apart by identity. The vocal
 * and accompaniment volume bars store their values into the effect parameters and save them. The
 * pitch bar applies a vocal offset, and the progress bar seeks the player. Each change takes
 * effect only when the user lets go; onProgressChanged is empty.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 滚动条事件
 */
final class RecordTuneSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RecordTuneActivity activity;

    RecordTuneSeekListener(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        //开始滚动进度条
        if (seekBar == activity.progressBar) {
            // This flag stops the player listener's onProgress from moving the bar while the user
            // is dragging it.
            activity.seekingProgress = true;
        }
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == activity.recorderVolumeBar) {
            //原唱音量调整
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "LZ017");
            activity.effectParams.vocalRate = seekBar.getProgress();
            activity.effectDataSource.saveMixParams();
        } else if (seekBar == activity.accompanyVolumeBar) {
            //伴奏音量调整
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "LZ018");
            activity.effectParams.accRate = seekBar.getProgress();
            activity.effectDataSource.saveMixParams();
        } else if (seekBar == activity.seekBar) {
            //变调
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "LZ016");
            activity.applyVocalOffset(seekBar.getProgress());
        } else if (seekBar == activity.progressBar) {
            //进度调整
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "LZ022");
            // Rounds down to whole seconds, so 12345 becomes 12000. The bar is then set to the
            // same value that was sought.
            int progressV = seekBar.getProgress() / 1000 * 1000;
            if (activity.audioPlayer != null) {
                activity.audioPlayer.seek(progressV);
            }
            seekBar.setProgress(progressV);
            activity.seekingProgress = false;
        }
    }
}
