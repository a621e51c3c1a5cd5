/*
 * Unchecked error raised when a decoder cannot be created, as in Mp3Decoder.initialize.
 */
package com.iflytek.ichang.player.mp3;

public final class DecoderException extends RuntimeException {
	public DecoderException() {
	}

	public DecoderException(String msg) {
		super(msg);
	}
}
