/*
 * Plays decoded PCM through an AudioTrack, using two threads that share this object. prepare()
 * starts an AudioPlayer decoder that fills pcmQueue and reports the format to Mp3PlayerCallback,
 * which builds the track and sets state to prepare. play() then starts PlaybackRunnable, which
 * drains the queue through writeData. Pausing and resuming go through this object's monitor, and a
 * seek is stored in seekTarget and carried out by the playback thread between buffers. reset()
 * ends playback and returns state to release.
 */
package com.iflytek.ichang.player.mp3;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.ichang.player.MediaProgress;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放器
 */
public class Mp3Player implements MediaProgress {

    private Context appContext;
    AudioPlayer decoder;
    private String sourceName;
    private String sourcePath;
    AudioFormatInfo audioInfo;
    /**
     * Holds at most six decoded buffers between the decoder thread and the playback thread.
     */
    LinkedBlockingQueue<AudioBuffer> pcmQueue = new LinkedBlockingQueue<AudioBuffer>(6);
    AudioTrack audioTrack;
    float leftVolume = 1.0f;
    float rightVolume = 1.0f;
    int bufferSize = 0;
    PlayerListener playbackListener;
    volatile StereoChannel channelMode;
    FinishListener prepareListener;

    /**
     * Creates and starts the decoder only once; later calls do nothing until reset() clears
     * decoder.
     */
    public final synchronized void prepare() {
        if (this.decoder == null) {
            this.decoder = new AudioPlayer(this.appContext, this.sourceName, this.sourcePath, this.pcmQueue, new Mp3PlayerCallback(this));
            this.decoder.start();
        }
    }

    public final void setChannelMode(StereoChannel stereoChannel) {
        this.channelMode = stereoChannel;
    }

    public final void markFinished() {
        this.finished = true;
    }

    public final void setAutoPlay(boolean z) {
        this.autoPlay = z;
    }

    public final AudioFormatInfo getDecoder() {
        return this.audioInfo;
    }

    /**
     * Called before each chunk is written. When a pause was requested it pauses the track, then
     * blocks on this object's monitor until resumeIfPaused clears the flag. Returns true if
     * playback was stopped in the meantime, which tells writeData to stop writing.
     */
    final synchronized boolean pauseAndWait() {
        if (this.paused) {
            this.audioTrack.pause();
            this.state = PlayerState.pause;
        }
        while (this.paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return !this.playing;
    }

    /**
     * Wakes a thread blocked in pauseAndWait. The track restarts only if playing is still set, so
     * a stop can use this just to release the waiting thread.
     */
    private synchronized void resumeIfPaused() {
        if (this.paused) {
            this.paused = false;
            if (this.playing) {
                this.audioTrack.play();
                this.state = PlayerState.playing;
            }
            notify();
        }
    }

    /**
     * Writes one decoded buffer to the AudioTrack in chunks of bufferSize.
     * Returns false when playback has been stopped.
     */
    final boolean writeData(AudioBuffer buffer) {
        // Number of bufferSize chunks, rounded up: a 10000-byte buffer with bufferSize 4096 gives
        // 3 chunks, the last one 10000 - 2 × 4096 = 1808 bytes.
        int chunkCount = (int) Math.ceil(buffer.size * 1.0F / this.bufferSize);
        if (this.channelMode == StereoChannel.Center) {
            this.writeBuffer = buffer.data;
        } else {
            // The copy buffer is allocated once, with the length of the first buffer's array, and
            // then reused.
            if (this.writeBuffer == null) {
                this.writeBuffer = new byte[buffer.data.length];
            }
            byte[] source = buffer.data;
            byte[] target = this.writeBuffer;
            int size = buffer.size;
            // 3 is the stereo channel configuration; other data is copied unchanged.
            if (this.audioInfo.getChannelConfig() == 3) {
                // copy the selected channel of every frame into both channels
                int halfFrame = this.frameSize / 2;
                // With 16-bit stereo, frameSize 4 gives halfFrame 2. For Right, bytes 2–3 of each
                // frame go to both 0–1 and 2–3; for Left, bytes 0–1 go to both.
                switch (this.channelMode) {
                    case Right:
                        for (int frame = 0; frame < size; frame = this.frameSize + frame) {
                            for (int offset = 0; offset < halfFrame; offset++) {
                                target[frame + offset] = source[frame + 0 + offset + halfFrame];
                                target[frame + offset + halfFrame] = source[frame + 0 + offset + halfFrame];
                            }
                        }
                        break;
                    case Left:
                        for (int frame = 0; frame < size; frame = this.frameSize + frame) {
                            for (int offset = 0; offset < halfFrame; offset++) {
                                target[frame + offset] = source[frame + 0 + offset];
                                target[frame + offset + halfFrame] = source[frame + 0 + offset];
                            }
                        }
                        break;
                    default:
                        System.arraycopy(source, 0, target, 0, size);
                        break;
                }
            } else {
                System.arraycopy(source, 0, target, 0, size);
            }
        }
        for (int chunk = 0; chunk < chunkCount; chunk++) {
            if (!this.playing) {
                return false;
            }
            // A pending seek drops the rest of this buffer, and so does a pause that ended in a
            // stop. Both still return true, and PlaybackRunnable then runs the seek or finds
            // playing cleared.
            if (this.seekTarget != -1 || pauseAndWait()) {
                break;
            }
            int length = chunkCount - 1 == chunk ? buffer.size - (chunkCount - 1) * this.bufferSize : this.bufferSize;
            // Chunk k starts at offset bufferSize × k in writeBuffer. A negative result is only
            // logged, and the next chunk is still written.
            int written = this.audioTrack.write(this.writeBuffer, this.bufferSize * chunk, length);
            if (written < 0) {
                System.err.println("play_error:" + written);
            }
        }
        return true;
    }

    public final void setSourcePath(String path) {
        this.sourcePath = path;
    }

    public final void setSourceName(String name) {
        this.sourceName = name;
    }

    public final void setPlaybackListener(PlayerListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public final void setPrepareListener(FinishListener onFinishListener) {
        this.prepareListener = onFinishListener;
    }


    public final boolean isPlaying() {
        return this.playing;
    }

    public final synchronized void requestPause() {
        if (this.playing) {
            this.paused = true;
        }
    }

    public final synchronized boolean isPaused() {
        return this.paused;
    }

    /**
     * The target is also the position getPosition() returns until playback goes on from it.
     */
    public final synchronized void seekTo(int i) {
        // PlaybackRunnable passes this target to the decoder after the current buffer;
        // Mp3PlayerCallback.onDataReady sets it back to -1.
        this.seekTarget = i;
        this.currentPosition = i;
    }

    public final synchronized void play() {
        AudioFocusManager.getInstance(IchangApplication.getAppContext()).requestFocus();
        if (this.decoder != null) {
            this.decoder.resume();
        }
        // Starting from prepare launches the playback thread. Moving state to playing keeps a
        // second call from starting another thread.
        if (this.state == PlayerState.prepare) {
            this.playing = true;
            this.state = PlayerState.playing;
            new Thread(new PlaybackRunnable(this)).start();
            return;
        }
        if (this.state == PlayerState.pause) {
            resumeIfPaused();
        }
    }

    public final void stopPlayback() {
        this.stopping = true;
        try {
            if (this.audioTrack != null) {
                this.audioTrack.setStereoVolume(0.0f, 0.0f);
            }
        } catch (Exception e) {
        }
        resumeIfPaused();
        if (this.decoder != null) {
            this.decoder.stop();
        }
    }

    /**
     * playing is cleared before stopPlayback, so a thread woken in pauseAndWait sees the stop and
     * the track is not restarted.
     */
    public final void reset() {
        this.playing = false;
        stopPlayback();
        this.decoder = null;
        // Drops buffers left by the old decoder, so a later prepare starts from an empty queue.
        this.pcmQueue.clear();
        this.state = PlayerState.release;
    }

    @Override
    public int getDuration() {
        if (this.decoder != null) {
            return this.decoder.getDuration();
        }
        return 0;
    }

    @Override
    public int getPosition() {
        return this.seekTarget != -1 ? this.seekTarget : this.currentPosition;
    }

    public Mp3Player(Context context) {
        this.appContext = context.getApplicationContext();
        this.channelMode = StereoChannel.Center;
    }

    int frameSize = 0;

    private boolean paused = false;

    volatile boolean stopping = false;

    byte[] writeBuffer = null;
    Handler mainHandler = new PlayerHandler(this, Looper.getMainLooper());

    PlayerListener uiListener = new PlayerEventForwarder(this);
    int currentPosition = 0;
    boolean finished = false;
    boolean autoPlay = true;
    long durationMs;
    long positionMs;

    PlayerObserver audioEffect;

    /**
     * -1 means no seek is pending. seekTo and the decoder callback write it and the playback
     * thread reads it, hence volatile.
     */
    volatile int seekTarget = -1;

    volatile boolean playing = false;
    /**
     * Goes from release to prepare in Mp3PlayerCallback, to playing in play(), to pause in
     * pauseAndWait, and back to release in reset().
     */
    PlayerState state = PlayerState.release;
    boolean volumeEnabled = true;

}
