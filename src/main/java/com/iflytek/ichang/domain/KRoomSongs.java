/*
 * A serializable page of songs with a total count; isEmpty treats a missing songs list the same as
 * an empty one.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.domain.studio.Song;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a KTV room's song list.
 */
public class KRoomSongs implements Serializable {
	public int total;
	public List<Song> songs;

	public boolean isEmpty() {
		return songs == null || songs.isEmpty();
	}
}
