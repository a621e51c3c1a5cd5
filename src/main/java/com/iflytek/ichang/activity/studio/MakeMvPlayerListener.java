/*
 * Keeps a separate music MediaPlayer in step with the video preview player. Readiness starts the
 * music, and each status value seeks the music to workStartTime plus that offset. Mute pauses the
 * music and unmute resumes it. Error or completion stops, releases and clears the player, and
 * buffering and progress events are ignored.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.video.VideoEventListener;
import com.iflytek.ichang.player.video.VideoPlayer;

final class MakeMvPlayerListener implements VideoEventListener {
	final MakeMvActivity activity;

	MakeMvPlayerListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onReady(VideoPlayer player) {
        // 加载媒体成功,此时可以播放
        activity.playMusic();
    }

	@Override
    public final void onBufferingUpdate(VideoPlayer player, int percent) {

    }

	@Override
    public final void onProgress(VideoPlayer player, int progress,
	        int totalTime) {
    }

	@Override
    public final void onStatus(int status) {
        try {
            if (activity.mediaPlayer != null) {
                // 同步音乐播放的进度
                activity.mediaPlayer.seekTo((int) (activity.works.workStartTime + status));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
    public final void onError(VideoPlayer player, String message) {
        // 发生错误
        // 释放音频
        // 释放播放器
        try {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                // Clearing the reference makes the null checks in onStatus and onMuteChanged skip
                // the released player.
                activity.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
    public final void onCompletion(VideoPlayer player) {
        // 播放完成
        // 释放音频
        // 释放播放器
        try {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                // As in onError, clearing the reference keeps the later callbacks away from the
                // released player.
                activity.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
    public final void onMuteChanged(boolean mute) {
        // 是否禁音,禁音要同步音乐的声音
        if (null != activity.mediaPlayer && mute) {
            activity.mediaPlayer.pause();
        } else if (null != activity.mediaPlayer && !mute) {
            activity.mediaPlayer.start();
        }
    }

}
