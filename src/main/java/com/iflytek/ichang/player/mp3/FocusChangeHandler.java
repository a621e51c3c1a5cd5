package com.iflytek.ichang.player.mp3;

import android.media.AudioManager;

/**
 * Maps system focus changes onto the owning AudioFocusManager.
 */
final class FocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager owner;

    FocusChangeHandler(AudioFocusManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // focus is back: tell the listeners
                owner.focusGranted = true;
                owner.onFocusRegained();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: tell the listeners and abandon focus
                owner.focusGranted = false;
                owner.releaseFocus();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: tell the listeners and abandon focus
                owner.focusGranted = false;
                owner.releaseFocus();
                break;

            // Transient gains update the flag only; listeners are not notified.
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                owner.focusGranted = true;
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                owner.focusGranted = true;
                break;
        }
    }
}
