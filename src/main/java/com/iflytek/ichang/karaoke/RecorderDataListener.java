/*
 * Handles WavRecorder callbacks for an AccompanyPlayer session. onStart begins accompaniment
 * playback once recording has begun, and onData regroups microphone samples into fixed blocks for
 * the ScoringEngine. onPosition forwards progress and pauses at the end of the track. After such a
 * pause, onFinished resamples the saved accompaniment when its rate exceeds 44100, denoises the
 * recording and reports onStop. Recorder errors stop the session and report code 1.
 */
package com.iflytek.ichang.karaoke;

import android.os.SystemClock;

import com.iflytek.challenge.player.AudioTrackWrapper;
import com.iflytek.codec.ffmpeg.muxer.AudioResampling;
import com.iflytek.ichang.activity.studio.MvRecordActivity;
import com.iflytek.ichang.recorder.Denoiser;
import com.iflytek.ichang.recorder.RecordCallback;
import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ShortQueue;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class RecorderDataListener implements RecordCallback {
    final AccompanyPlayer owner;

    RecorderDataListener(AccompanyPlayer accompanyPlayer) {
        owner = accompanyPlayer;
        pcmBuffer = null;
        bufferQueue = null;
    }

    private short[] pcmBuffer;
    private ShortQueue bufferQueue;

    @Override
    public void onError(int what, String msg) {
        owner.stop();
        if (owner.listener != null) {
            owner.listener.onError(1);
        }
    }

    @Override
    public void onPosition(long position) {
        if ((owner.recorder != null) && (owner.duration != -1L) && (owner.duration <= position)) {
            // At the known duration the session is paused rather than stopped; this sets paused,
            // so onFinished later does its post-processing.
            owner.pause();
            return;
        }
        if (owner.listener != null) {
            owner.listener.onPosition(position);
        }
    }

    @Override
    public synchronized void onData(byte[] pcmData, int readCount) {
        if (!owner.running) {
            return;
        }
        if (pcmBuffer == null) {
            // pcmBuffer holds as many shorts as the read array has bytes, which is twice the
            // samples of one full read. With 4096-byte reads the block is 4096 shorts, the queue
            // holds 8192 and feedAudio fires every second full read.
            pcmBuffer = new short[pcmData.length];
        } else if (pcmBuffer.length != pcmData.length) {
            pcmBuffer = new short[pcmData.length];
            if (bufferQueue != null) {
                // A change in read size drops any partial block queued at the old size.
                bufferQueue.clear();
            }
        }
        if ((owner.mixer == null) || (owner.recorder == null)) {
            return;
        }
        if (bufferQueue == null) {
            bufferQueue = ShortQueue.allocate(pcmBuffer.length * 2);
        }
        CommonUtils.bytesToShorts(pcmData, pcmBuffer, readCount / 2);
        bufferQueue.append(pcmBuffer, readCount / 2);
        while (bufferQueue.available() >= pcmBuffer.length) {
            int i = bufferQueue.read(pcmBuffer);
            if ((i == pcmBuffer.length) && (owner.mixer != null)) {
                // Each block is tagged with the recorder's current position in milliseconds.
                owner.mixer.feedAudio(pcmBuffer, pcmBuffer.length, owner.recorder.getPositionMs());
            }
        }
        bufferQueue.compact();
    }

    @Override
    public void onStart(long position) {
        if (owner.running) {
            if (owner.player != null) {
                owner.player.start();
            }
            if (owner.listener != null) {
                owner.listener.onStarted();
            }
            return;
        }
        // The session was stopped or paused before recording began, so the recorder is shut down
        // instead of playback being started.
        if (owner.recorder != null) {
            owner.recorder.cancel();
            owner.recorder.stop();
        }
    }

    @Override
    public void onFinished() {
        if ((owner.listener == null) || (!owner.paused)) {
            return;
        }
        if ((owner.context instanceof MvRecordActivity)) {
            ((MvRecordActivity) owner.context).scheduleTimeout();
        }
        int sampleRateInHz = AudioTrackWrapper.getInstatce().getSampleRateInHz();
        if (sampleRateInHz > 44100) {
            File file = new File(owner.accompanyPath);
            if (!(owner.context instanceof MvRecordActivity)) {
                SystemClock.sleep(100);
            }
            // Format code 2 gives 16 bits, otherwise 8; channel config 12 gives 2 channels,
            // otherwise 1.
            int bits = 8;
            if (AudioTrackWrapper.getInstatce().getAudioFormat() == 2) {
                bits = 16;
            }
            int channels = 1;
            if (AudioTrackWrapper.getInstatce().getChannelConfig() == 12) {
                channels = 2;
            }
            // Resamples to 44100 Hz into a temp file. Then the original is deleted, the header is
            // rewritten as mono 44100 Hz at the source bit depth, and the temp file is renamed
            // onto the accompaniment path.
            AudioResampling.resample(owner.accompanyPath, owner.accompanyPath + ".temp", channels, sampleRateInHz, bits, 44, 44100, 1);
            file.delete();
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(owner.accompanyPath + ".temp", "rw");
                WavRecorder.writeWavHeader(randomAccessFile, (int) (randomAccessFile.length() - 44), 1, 44100, bits);
            } catch (Exception e) {
                // 写入wav头失败时忽略，仍使用重采样后的文件
            } finally {
                if (null != randomAccessFile) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            new File(owner.accompanyPath + ".temp").renameTo(file);
        }
        new Denoiser().denoise(CachePaths.recordTempDir + "recorder.wav");
        owner.listener.onStop();
    }
}
