/*
 * Plain serializable record of three strings, music, irc and scoreType, with no logic.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * One resource set of a song: accompaniment, lyrics and scoring type.
 */
public class VideoInfo implements Serializable {
	public String music;
	public String irc;
	public String scoreType;
}
