/*
 * Runs after the accompaniment player is prepared. It picks a sample rate and creates the
 * ScoringEngine when none exists and a data directory is set. It then records the duration,
 * reports onPrepared and starts a mono WavRecorder whose callbacks go to RecorderDataListener.
 * Playback itself starts later, from that listener's onStart.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.ichang.utils.EmptyUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PrepareTask extends IChangAsyncTask<Void, Object, Void> {
    final PreparedListener owner;
    final IMediaPlayer player;

    PrepareTask(PreparedListener preparedListener, IMediaPlayer iMediaPlayer) {
        owner = preparedListener;
        player = iMediaPlayer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Defaults to 44100 when there is no audio stream, and higher rates are capped: 48000
        // gives 44100, while 22050 stays 22050.
        int value = 44100;
        if (player.getMediaInfo().mMeta.mAudioStream != null) {
            value = player.getMediaInfo().mMeta.mAudioStream.mSampleRate;
        }
        int sampleRate = 44100;
        if (value <= 44100) {
            sampleRate = value;
        }
        if ((owner.owner.mixer == null) && (EmptyUtils.isNotEmpty(owner.owner.dataDir))) {
            owner.owner.mixer = new ScoringEngine(owner.owner.context, owner.owner.dataDir);
            try {
                if (owner.owner.mixerListener != null) {
                    owner.owner.mixer.setCallback(owner.owner.mixerListener);
                }
                owner.owner.mixer.setEnabled(owner.owner.recordEnabled);
                owner.owner.mixer.startScoring(sampleRate, false);
            } catch (Exception e) {
                // If scoring fails to start, the whole session is stopped, error code 2 is
                // reported and the task returns before any recorder is created.
                e.toString();
                owner.owner.stop();
                if (owner.owner.listener != null) {
                    owner.owner.listener.onError(2);
                }
                owner.owner.mixer = null;
                return null;
            }
        }
        owner.owner.duration = player.getDuration();
        if (owner.owner.listener != null) {
            owner.owner.listener.onPrepared();
        }
        // Gives the recorder the same rate as the scoring engine.
        int i = sampleRate;
        if (sampleRate > 44100) {
            i = 44100;
        }
        owner.owner.recorder = new WavRecorder(i);
        owner.owner.recorder.setChannels(1);
        owner.owner.recorder.setPath(owner.owner.recorderPath);
        owner.owner.recorder.setCallback(new RecorderDataListener(owner.owner));
        owner.owner.recorder.startRecording();
        return null;
    }
}
