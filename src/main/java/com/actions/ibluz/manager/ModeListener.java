/*
 * Receives each speaker event: the key and the event's first argument.
 */
package com.actions.ibluz.manager;

/**
 * Told of each event key the speaker sends, with its value.
 */
public interface ModeListener {
	void onModeChanged(int key, int mode);
}
