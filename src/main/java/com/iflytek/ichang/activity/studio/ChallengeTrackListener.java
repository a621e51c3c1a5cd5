package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;

final class ChallengeTrackListener implements PlayerListener {
    final ChallengeResultActivity activity;

    ChallengeTrackListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(Mp3Player player) {
        // Plays only if the player is not paused. It starts a quarter of the way into the song;
        // for example, a duration of 80000 ms starts at 20000 ms. The activity is then told that
        // playback state is on.
        if (!player.isPaused()) {
            // 跳转到1/4处
            player.seekTo(player.getDuration() / 4);
            player.play();
            activity.updatePlayIcon(true);
        } else {
            activity.updatePlayIcon(false);
        }
    }

    @Override
    public final void onProgress(int currentPosition) {
    }

    @Override
    public final void onError(String msg) {
        // Errors and the end of the track both report playback as stopped.
        activity.updatePlayIcon(false);
    }

    @Override
    public final void onEnd() {
        activity.updatePlayIcon(false);
    }

    @Override
    public final void onBuffering(int progress) {
    }
}
