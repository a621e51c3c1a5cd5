/*
 * Read-only adapter over a Downloadable: each getter forwards to the wrapped entity on every call,
 * so values track later changes to it and nothing is cached.
 */
package com.iflytek.ichang.download.manager;

/**
 * What one download is: the key of its stored record, where it comes from, where it goes, its
 * priority and type, as the Downloadable it wraps tells them.
 */
public final class DownloadConfig {

	private final Downloadable entity;

	/**
	 * A null entity is accepted here and fails with NullPointerException only when a getter is
	 * first called.
	 */
	public DownloadConfig(Downloadable entity) {
		this.entity = entity;
	}

	public final String getKey() {
		return entity.getDownloadKey();
	}

	public final String getUrl() {
		return entity.getDownloadUrl();
	}

	public final String getFilePath() {
		return entity.getDownloadFilePath();
	}

	public final int getType() {
		return entity.getDownloadType();
	}

	public final int getPriority() {
		return entity.getDownloadPriority();
	}
}
