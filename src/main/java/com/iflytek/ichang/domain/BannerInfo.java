/*
 * Holds one banner's poster, type and payload, with the string values bannerType is expected to
 * take.
 */
package com.iflytek.ichang.domain;

public class BannerInfo {
	public String poster;
	public String bannerType;
	public String info;

	/**
	 * No code here compares bannerType with these constants. Any matching happens where banners
	 * are consumed.
	 */
	public static final String TYPE_WAP = "wap";
	public static final String TYPE_KROOM = "kroom";
	public static final String TYPE_SONG_LIST = "songList";
	public static final String TYPE_TAG = "tag";
	public static final String TYPE_INVITE_AWARD = "invite";
	public static final String TYPE_SOUND_BOX = "sound_box";
	public static final String TYPE_ACTIVITY = "activity";
}
