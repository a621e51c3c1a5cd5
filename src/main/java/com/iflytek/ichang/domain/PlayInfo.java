/*
 * Snapshot of one item to play: works id, uid, header and poster strings, song and singer names,
 * the media path, and position and duration in milliseconds. createPlayInfo builds it from a
 * WorksInfo.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

/**
 * 作品信息
 */
@TypeName(value = "playInfo")
public class PlayInfo {

	/**
	 * Defaults to 1 for every instance, the same value as INSTANCE_ID.
	 */
	@FieldOption(enabled = false)
	public Long id = 1l;// 唯一

	public static final long INSTANCE_ID = 1l;

	@FieldSettings
	public int uid;

	/**
	 * Set to the current time when the object is constructed.
	 */
	@FieldSettings
	public long createTime = System.currentTimeMillis();

	/** 作品uuid */
	@FieldSettings
	public String uuid;

	/** 用户头像 */
	@FieldSettings
	public String header;

	/** 作品海报 */
	@FieldSettings
	public String poster;

	/** 歌曲名 */
	@FieldSettings
	public String songName;

	/** 歌手名 */
	@FieldSettings
	public String songerName;

	/** 音频或视频路径 */
	@FieldSettings
	public String musicPath;

	/** 现在播放的位置（单位毫秒） */
	@FieldSettings
	public long currentPosition;

	/** 总时长 （单位毫秒） */
	@FieldSettings
	public long duration;

	/** 绑定的对象 */
	public Object bindData;

	public static PlayInfo createPlayInfo(WorksInfo worksInfo) {
		return createPlayInfo(false, worksInfo);
	}

	/**
	 * 将歌曲信息转化为 PlayInfo
	 * 
	 * @param worksInfo
	 */
	public static PlayInfo createPlayInfo(boolean isVideo, WorksInfo worksInfo) {
		// A null worksInfo throws instead of producing an empty PlayInfo.
		if (worksInfo == null) {
			throw new RuntimeException("worksInfo 不能为空!");
		}

		PlayInfo playInfo = new PlayInfo();

		playInfo.uid = worksInfo.uid;
		playInfo.uuid = worksInfo.uuid;
		playInfo.header = worksInfo.headerSmall;
		playInfo.poster = worksInfo.posterSmall;
		playInfo.songName = worksInfo.name;
		playInfo.songerName = worksInfo.nickname;
		// Video plays from url and audio from getMp3(). currentPosition and duration stay 0, and
		// bindData keeps the source object itself.
		playInfo.musicPath = isVideo ? worksInfo.url : worksInfo.getMp3();
		playInfo.bindData = worksInfo;

		return playInfo;
	}
}
