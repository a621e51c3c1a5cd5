/*
 * Song search result that adds a resource type and a download count to Song. It answers whether
 * the resource is a video and bases equality on Song's hash code.
 */
package com.iflytek.ichang.domain.ktv;

import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;

public class KtvSearchSongEntity extends Song {

	private static final long serialVersionUID = 2745940021155171752L;

	/**
	 * 该歌曲为视频资源，	
	 */
	private static final int RESOURCE_TYPE_VIDEO = 2;
	/**
	 * 该歌曲为视频资源，无原唱伴唱区分，如果原唱伴唱都需要，需要下载异步音频进行混音，然后播放
	 */
	private static final int RESOURCE_TYPE_VIDEO_NO_ORIGINAL = 4;
	/**
	 * 该歌曲为音频资源
	 */
	private static final int RESOURCE_TYPE_AUDIO = 1;
	/**
	 * 该歌曲为音频资源，无原唱伴唱区分，如果原唱伴唱都需要，需要下载异步视频进行混音，然后播放
	 */
	private static final int RESOURCE_TYPE_AUDIO_NO_ORIGINAL = 3;
	
	/**
	 * 歌曲类型；1：音频，2：视频 ；3：无原唱伴唱的音频，4：无原唱伴唱的视频
	 */
	@FieldSettings
	public String resourceType = "";
	
	@FieldSettings
	public String downloadCount = "";
	
	public boolean isVideo() {
		// Types 2 and 4 count as video: for example, resourceType "4" returns true, while "1" or
		// "3" returns false.
		int type = StringUtils.parseIntSafe(resourceType);
		return type == RESOURCE_TYPE_VIDEO || type == RESOURCE_TYPE_VIDEO_NO_ORIGINAL;
	}

	public KtvSearchSongEntity() {
		super();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any two KtvSearchSongEntity instances whose Song.hashCode values match count as equal;
		// null and other types never do.
		return obj == null || !(obj instanceof KtvSearchSongEntity) ? false : ((KtvSearchSongEntity)obj).hashCode() == hashCode();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	
	
}
