/*
 * Keeps one shared AudioManager wrapper per process and uses it to request and drop audio focus on
 * the music stream. requestFocus asks the system for focus and records a grant in focusGranted.
 * System focus changes come back through FocusChangeHandler, which sets focusGranted and then
 * calls releaseFocus on loss or onFocusRegained on gain. Those two methods pass the new state to
 * every registered FocusListener. Listener registration and both fan-out methods are synchronized
 * on the instance.
 */
package com.iflytek.ichang.player.mp3;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

public class AudioFocusManager {
    private static AudioFocusManager instance;

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusListener = new
            FocusChangeHandler(this);

    private List<FocusListener> listeners = new ArrayList<FocusListener>();

    boolean focusGranted;

    private AudioFocusManager(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Lazy creation with a second null check under the class lock, so concurrent first calls build
     * one instance; only the context from that first call is ever used.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(context);
                }
            }
        }
        return instance;
    }

    public final synchronized void addListener(FocusListener listener) {
        // Duplicates are skipped, so a listener is notified once per change however often it is
        // added.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final synchronized void removeListener(FocusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners hear false before focus is abandoned. When called from a system loss callback,
     * focusGranted has already been cleared, so abandonAudioFocus is not called there.
     */
    final synchronized void releaseFocus() {
        for (FocusListener listener : listeners) {
            listener.onFocusChanged(false);
        }
        if (focusGranted) {
            audioManager.abandonAudioFocus(focusListener);
            focusGranted = false;
        }
    }

    final synchronized void onFocusRegained() {
        for (FocusListener listener : listeners) {
            listener.onFocusChanged(true);
        }
    }

    /**
     * Not synchronized. A refused request leaves focusGranted at its previous value rather than
     * clearing it.
     */
    public final void requestFocus() {
        int result = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusGranted = true;
        }
    }
}
