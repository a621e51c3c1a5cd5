/*
 * Plain record of a queued song; toString joins name and singer, e.g. "A" and "B" give "A - B",
 * and a missing part prints as null.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A song queued in the bound KTV room, as the room's song service lists it.
 */
public class SelectSong implements Serializable {
	public String musicname;
	public String singername;
	public String musicno;

	@Override
	public String toString() {
		return musicname + " - " + singername;
	}
}
