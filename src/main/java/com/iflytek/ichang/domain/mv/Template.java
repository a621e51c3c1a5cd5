/*
 * Stored MV template record that is also its own download description: the key is the uuid, the
 * file goes to the template cache directory as uuid.zip, the url field is the source, and the
 * priority and type are fixed numbers.
 */
package com.iflytek.ichang.domain.mv;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.download.manager.Downloadable;
import com.iflytek.ttk.chang.CachePaths;

import java.io.Serializable;

/**
 * An MV template: a zip of video and effects downloaded by uuid, that photos are laid over.
 */
@TypeName(value = "Template")
public class Template implements Downloadable, Serializable {
	/**
	 * Doubles as the download key; for type 2 downloads DownloadStore deletes the Template row
	 * whose uuid equals the download's resno, so the two must stay equal.
	 */
	@FieldOption(enabled = false)
	public String uuid;
	@FieldSettings
	public String name;
	@FieldSettings
	public String poster;
	@FieldSettings
	public String bigPoster;
	/** 预览视频 */
	@FieldSettings
	public String playUrl;
	/** 模板压缩包 */
	@FieldSettings
	public String url;
	/** 需要的歌曲时长(秒) */
	@FieldSettings
	public int seconds;
	/** 需要的照片数 */
	@FieldSettings
	public int picNum;
	/** 使用需要的金币 */
	@FieldSettings
	public int gold;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getPoster() {
		return poster;
	}

	public String getBigPoster() {
		return bigPoster;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public int getSeconds() {
		return seconds;
	}

	public int getPicNum() {
		return picNum;
	}

	public int getGold() {
		return gold;
	}

	@Override
	public String getDownloadKey() {
		return uuid;
	}

	@Override
	public int getDownloadPriority() {
		return 1;
	}

	@Override
	public String getDownloadUrl() {
		return url;
	}

	@Override
	public String getDownloadFilePath() {
		// E.g. uuid "t1" gives templateDir followed by "t1.zip", so templateDir must end with a
		// separator.
		return CachePaths.templateDir + uuid + ".zip";
	}

	@Override
	public int getDownloadType() {
		return 2;
	}
}
