// Stand-in for the CMCC karaoke plugin's IAudioTrack: the audio output the plugin plays through.
package com.cmcc.karaoke.plugin;

public interface IAudioTrack {

    void init(int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int streamType, int sessionId);

    void play();

    void pause();

    void stop();

    int write(byte[] audioData, int offsetInBytes, int sizeInBytes);

    void flush();

    void release();

    int setStereoVolume(float leftGain, float rightGain);
}
