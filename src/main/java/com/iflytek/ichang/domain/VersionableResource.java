/*
 * Abstract base that supplies the download key, url and type for versioned files, leaving the file
 * path and priority of Downloadable to subclasses; isValid checks that both version and url are
 * present.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.download.manager.Downloadable;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;

/**
 * A file the server hands out in versions (e.g. the offline singer database): where to fetch it
 * and the MD5 the download must match.
 */
public abstract class VersionableResource implements Downloadable, Serializable {
	public String version;
	public String url;
	public String md5CheckSum;

	/** Usable only with a version and a url to fetch. */
	public boolean isValid() {
		return StringUtils.isNotBlank(version) && StringUtils.isNotBlank(url);
	}

	@Override
	public String getDownloadKey() {
		// Joins the url's md5 with the version, so the same url under a new version gets a new
		// key, while an unchanged pair gives the same key again.
		return CommonUtils.md5(url) + version;
	}

	@Override
	public String getDownloadUrl() {
		return url;
	}

	@Override
	public int getDownloadType() {
		return 4;
	}
}
