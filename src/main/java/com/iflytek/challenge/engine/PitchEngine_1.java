/*
 * Exposes one fixed string constant through a static getter and keeps no instance state.
 */
package com.iflytek.challenge.engine;

/**
 * Holds the key the lyrics files are DES-encoded with.
 */
public final class PitchEngine_1 {
	private static final String LYRICS_KEY = "LYRICS_KEY_PLACEHOLDER";

	public static String getLyricsKey() {
		return LYRICS_KEY;
	}
}
