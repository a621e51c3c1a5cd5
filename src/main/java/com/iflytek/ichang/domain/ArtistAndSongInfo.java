/*
 * A serializable pair in which type tells SongArtistAdapter whether to parse info as a song or a
 * singer.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * One row of a search over singers and songs; info holds the row's JSON.
 */
public class ArtistAndSongInfo implements Serializable {
	public String type;
	public String info;
}
