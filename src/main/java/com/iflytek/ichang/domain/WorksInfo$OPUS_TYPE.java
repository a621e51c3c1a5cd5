package com.iflytek.ichang.domain;

/**
 * Values compared against opusType; equals is case-sensitive everywhere except isMV.
 */
public interface WorksInfo$OPUS_TYPE {
	public static final String VOICE = "voice";
	public static final String SOLO = "solo";
	public static final String CHORUS = "chorus";
	public static final String MV = "mv";
	public static final String CHORUS_STAR = "chorus_star";
	public static final String CHORUS_SONG = "chorus_song";
	public static final String SOLO_VIDEO = "solo_video"; // TV配音作品类型
}
