/*
 * Records one parsed atom's header offset, its size and, for cached types, its payload.
 */
package com.iflytek.ichang.player.mp3;

final class Atom {
	public int size;
	public int offset;
	public byte[] data;
	final AACFileParser parser;


	Atom(AACFileParser parser) {
		this.parser = parser;
	}
}
