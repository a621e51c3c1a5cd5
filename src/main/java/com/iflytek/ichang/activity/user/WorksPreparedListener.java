/*
 * Once a work's audio is prepared, records its duration in whole seconds and releases the player.
 * If that work is still the activity's ringtone choice, it either opens the ringtone setting or
 * rejects the work as too short.
 */
package com.iflytek.ichang.activity.user;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ToastUtil;

final class WorksPreparedListener implements MediaPlayer.OnPreparedListener {
    final WorksInfo worksInfo;
    final AbsWorksListActivity activity;

    WorksPreparedListener(AbsWorksListActivity absWorksListActivity, WorksInfo worksInfo) {
        this.activity = absWorksListActivity;
        this.worksInfo = worksInfo;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.worksInfo.seconds = mediaPlayer.getDuration() / 1000;
        mediaPlayer.release();
        // Only act if this work is still the one selected for the ringtone
        if (this.worksInfo == this.activity.ringtoneWorksInfo && !this.activity.isFinishing()) {
            // The duration is truncated to whole seconds, so 9999 ms gives 9 and is rejected,
            // while exactly 10 seconds is accepted.
            if (this.worksInfo.seconds < 10) {
                ToastUtil.showShortToast("设置个性彩铃的歌曲时长需大于10秒");
            } else {
                this.activity.openRingtoneSetting(this.worksInfo);
            }
        }
        // The progress dialog is dismissed even when the result is ignored.
        this.activity.dismissDialog();
    }
}
