/*
 * Reacts to seeks and the end of playback on the preview's progress control. A seek stops the
 * music and the poster animation, then stores the offset as workStartTime. It then moves the
 * preview and the music to the new position and restarts the music. Finishing only stops the music
 * and the poster animation.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.OnPlaybackListener;

final class MakeMvProgressListener implements OnPlaybackListener {
	final MakeMvActivity activity;

	MakeMvProgressListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onSeek(long progress) {
        // 拖动进度则需要重新计算模板的预览位置
        activity.stopMusic();
        activity.posterImage.clearAnimation();
        // 计算作品播放的位置
        activity.works.workStartTime = progress;
        // The preview adds singStart but the music does not: singStart 20000 with a seek to 5000
        // starts the preview at 25000 and seeks the music to 5000.
        activity.previewPlayer.setStartPosition(activity.works.singStart + progress);
        try {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.seekTo((int) progress);
            }
            activity.playMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
    public final void onFinished() {
        // 播放完毕
        activity.stopMusic();
        activity.posterImage.clearAnimation();
    }

}
