/*
 * Singer record of the box library, built empty or from a Singer found in the app's search.
 */
package com.iflytek.ichang.domain.ktv;

import com.iflytek.ichang.domain.studio.Singer;

import java.io.Serializable;

/**
 * A singer of the TV box's library.
 */
public class KtvSingerEntity implements Serializable {
	public String singerno;
	public String singername;
	public String avatar;

	public KtvSingerEntity() {
	}

	/** The same singer as found in the app's own search. */
	public KtvSingerEntity(Singer singer) {
		// The Singer's uuid becomes singerno and its small poster the avatar; a null singer throws
		// NullPointerException.
		this.singerno = singer.uuid;
		this.singername = singer.name;
		this.avatar = singer.posterSmall;
	}
}
