/*
 * Player listener that keeps the tuning screen in step with audio playback. When the player is
 * prepared, it starts playback, sets the duration, time labels, bar range, play button, effect and
 * lyrics. On completion or error it stops playback and the lyrics. Progress callbacks refresh the
 * elapsed time and the bar at most once every 500 ms.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * 歌曲播放器事件，准备完毕，播放完毕，播放错误
 */
final class RecordTunePlayerListener implements PlayerListener {
    final RecordTuneActivity activity;
    /**
     * Wall-clock time of the last UI refresh in onProgress; starting at 0 lets the first callback
     * refresh at once.
     */
    private long lastUpdateMillis;

    RecordTunePlayerListener(RecordTuneActivity activity) {
        this.activity = activity;
        this.lastUpdateMillis = 0;
    }

    public final void onComplete() {
        activity.stopPlayback();
        // On completion the lyrics are stopped 200 ms later through a posted runnable, while
        // onError stops them at once.
        activity.lyricsView.postDelayed(new RecordTuneStopRunnable(this), 200);

        activity.updatePlayButton(false);

        activity.progressBar.setProgress(0);
        activity.elapsedText.setText(StringUtils.formatDuration(0L));
    }

    public final void onError() {
        activity.stopPlayback();
        activity.lyricsView.getLyricsController().stop();

        ToastUtil.showShortToast("音频文件异常!");
    }

    public final void onPrepared(AudioPlayer player) {
        player.resume();

        activity.durationMs = player.getDuration();
        activity.elapsedText.setText(StringUtils.formatDuration(0L));
        activity.totalTimeText.setText("/" + StringUtils.formatDuration(player.getDuration()));

        activity.progressBar.setMax(player.getDuration());

        activity.updatePlayButton(true);
        activity.restoreLastEffect();

        activity.lyricsView.reset();
        activity.lyricsView.getLyricsController().start();
    }

    public final void onProgress(int position, int duration) {
        // 500ms更新一次UI
        if (position <= duration && System.currentTimeMillis() - lastUpdateMillis >= 500) {
            lastUpdateMillis = System.currentTimeMillis();
            activity.elapsedText.setText(StringUtils.formatDuration(position));
            // While the user drags the bar, only the time label is updated, so the thumb is not
            // pulled away from the finger.
            if (!activity.seekingProgress) {
                activity.progressBar.setProgress(position);
            }
        }
    }

}
