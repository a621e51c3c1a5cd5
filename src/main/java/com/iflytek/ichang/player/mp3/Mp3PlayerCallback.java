/*
 * Receives decoder events for an Mp3Player. Once the audio format is known it builds a streaming
 * AudioTrack sized from the minimum buffer, derives the frame size, sets position notifications
 * and moves the player to prepare. Errors are reported through uiListener and reset the player.
 */
package com.iflytek.ichang.player.mp3;

import android.media.AudioTrack;

final class Mp3PlayerCallback implements AudioPlayerListener {
    final Mp3Player player;

    Mp3PlayerCallback(Mp3Player mp3Player) {
        this.player = mp3Player;
    }

    @Override
    public final void onAudioInfoReady(AudioFormatInfo audioFormatInfo) {
        try {
            this.player.audioInfo = audioFormatInfo;
            // A seek requested before the format was known is passed to the decoder now.
            if (this.player.seekTarget != -1) {
                this.player.decoder.seek(this.player.seekTarget);
            }
            int sampleRate = audioFormatInfo.getSampleRate();
            int channelCode = audioFormatInfo.getChannelConfig();
            int bytesPerSample = audioFormatInfo.getEncoding();
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelCode, bytesPerSample);
            // A negative size means the platform rejects this format. The exception lands in the
            // catch below, which reports the error and resets the player.
            if (minBufferSize < 0) {
                throw new IllegalArgumentException("AudioTrack.getMinBufferSize Illegal Argument");
            }
            this.player.decoder.setBufferSize(minBufferSize);
            // Stream type 3 is music and mode 1 is streaming. The track buffer is four times the
            // minimum, while each write is at most one minimum buffer (bufferSize).
            this.player.audioTrack = new AudioTrack(3, sampleRate, channelCode, bytesPerSample, minBufferSize * 4, 1);
            if (this.player.leftVolume >= 0.0f && this.player.rightVolume >= 0.0f) {
                this.player.audioTrack.setStereoVolume(this.player.leftVolume, this.player.rightVolume);
            }
            // Encoding 2 is 16-bit PCM, giving 4 bytes per stereo frame, otherwise 2. Channel
            // config 2 is mono and halves this, so 16-bit mono is 2 bytes.
            this.player.frameSize = bytesPerSample == 2 ? 4 : 2;
            if (channelCode == 2) {
                this.player.frameSize /= 2;
            }
            if (this.player.decoder != null) {
                this.player.decoder.setChannelBlockSize(this.player.frameSize);
            }
            this.player.bufferSize = minBufferSize;
            System.out.println("sample: " + sampleRate + " channel: " + channelCode + " format: " + bytesPerSample + " size:" + audioFormatInfo.getFrameCount() + " minBufSize" + minBufferSize + " bufferLength:" + this.player.bufferSize);
            this.player.state = PlayerState.prepare;
            // Twenty milliseconds of frames: 44100 Hz gives 882.
            int notificationPeriod = sampleRate * 20 / 1000;
            this.player.audioTrack.setPositionNotificationPeriod(notificationPeriod);
            // Marker at the end of the track, with the duration read as milliseconds. The long
            // cast keeps 44100 × 300000 from overflowing int.
            this.player.audioTrack.setNotificationMarkerPosition((int) ((long) sampleRate * this.player.getDuration() / 1000L));
            this.player.audioTrack.setPlaybackPositionUpdateListener(new PositionListener(this.player));
            if (this.player.playbackListener != null) {
                this.player.uiListener.onPrepared(this.player);
            }
        } catch (Exception e) {
            onError("创建AudioTrack失败!");
        }
    }

    @Override
    public final void onDecodeProgress(int progress) {
        if (this.player.playbackListener != null) {
            this.player.uiListener.onBuffering(progress);
        }
    }

    @Override
    public final void onError(String error) {
        if (this.player.playbackListener != null) {
            this.player.uiListener.onError(error);
        }
        this.player.reset();
    }

    @Override
    public final void onDataReady() {
        // Clearing the pending seek makes getPosition return currentPosition again and stops
        // writeData from breaking off buffers.
        this.player.seekTarget = -1;
    }

    @Override
    public final void onDownloadProgress(long current, long total) {
        this.player.positionMs = current;
        this.player.durationMs = total;
        if (this.player.decoder != null) {
            // currentPosition holds the decoder's offset for the current time, not the time
            // itself.
            this.player.currentPosition = this.player.decoder.getOffsetForTime((int) current);
        }
    }
}
