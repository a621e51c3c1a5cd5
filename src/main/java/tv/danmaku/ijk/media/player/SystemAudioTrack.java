/*
 * Wraps a single android.media.AudioTrack, forwarding playback control, volume and PCM writes to
 * it and logging each call except write under the tag ijkaudio. The track is built once in the
 * constructor, and every instance method acts on it; the static methods forward to AudioTrack's
 * static queries without needing an instance.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioTrack;
import android.util.Log;

/**
 * Build a AudioTrack which can suit for the system.
 */
public class SystemAudioTrack {
    /**
     * Assigned only in the constructor and never replaced, so calls made after release still reach
     * the released track.
     */
    private AudioTrack audioTrack;
    /**
     * Arguments pass unchanged to the AudioTrack constructor; bufSize is in bytes and audioMode
     * selects streaming or static mode.
     */
    public SystemAudioTrack(int streamType, int sRate, int channelConfig, int encoding, int bufSize, int audioMode) {
        audioTrack = new AudioTrack(streamType, sRate, channelConfig, encoding, bufSize, audioMode);
        Log.d("ijkaudio", "SystemAudioTrack");
    }

    public static int getNativeOutputSampleRate(int streamType) {
        Log.d("ijkaudio", "getNativeOutputSampleRate");
        return AudioTrack.getNativeOutputSampleRate(streamType);
    }

    public static float getMinVolume() {
        Log.d("ijkaudio", "getMinVolume");
        return AudioTrack.getMinVolume();
    }

    public static float getMaxVolume() {
        Log.d("ijkaudio", "getMaxVolume");
        return AudioTrack.getMaxVolume();
    }

    public static int getMinBufferSize(int sRate, int channelConfig, int encoding) {
        Log.d("ijkaudio", "getMinBufferSize");
        return AudioTrack.getMinBufferSize(sRate, channelConfig, encoding);
    }

    public void release(){
        Log.d("ijkaudio", "release");
        audioTrack.release();
    }

    public int setStereoVolume(float leftGain, float rightGain){
        Log.d("ijkaudio", "setStereoVolume");
        // Returns AudioTrack's status code instead of throwing.
        return audioTrack.setStereoVolume(leftGain, rightGain);
    }
    public void play(){
        Log.d("ijkaudio", "play");
        audioTrack.play();
    }

    public void stop(){
        Log.d("ijkaudio", "stop");
        audioTrack.stop();
    }

    public void pause(){
        Log.d("ijkaudio", "pause");
        audioTrack.pause();
    }

    public void flush(){
        Log.d("ijkaudio", "flush");
        audioTrack.flush();
    }

    /**
     * Logs nothing, unlike the other methods; returns the number of bytes written or a negative
     * AudioTrack error code.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes){
        return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }
}
